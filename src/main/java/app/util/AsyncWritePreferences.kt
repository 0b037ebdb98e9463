/*
 * Wraps a SharedPreferences so that reads come from a HashMap snapshot taken at construction,
 * while edits go both into a pending buffer and into a real editor of the backing store. On apply
 * or commit, the buffer is merged into the snapshot under its lock, so reads see the change at
 * once. The backing apply is then queued on one thread that all instances share. Listeners are
 * attached to the backing store, so they follow the background writes.
 */
package app.util

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.util.Log

// Serves reads from an in-memory copy and writes the backing preferences on a background thread.
class AsyncWritePreferences(val delegate: SharedPreferences, val name: String) : SharedPreferences {

    /**
     * Reads and merges reach this map only while holding its own monitor, so the map is the lock
     * for the snapshot.
     */
    val cache: MutableMap<String, Any?> = java.util.HashMap()

    init {
        this.cache.putAll(delegate.all)
    }

    override fun contains(key: String): Boolean {
        // A key stored with a null value, for example after putString(key, null), counts as absent
        // here.
        return synchronized(cache) { cache[key] != null }
    }

    /**
     * Each call gets its own backing editor and its own pending buffer, so edits on one editor
     * stay invisible to another until it is applied.
     */
    override fun edit(): Editor {
        val editor = delegate.edit()
        return AsyncWriteEditor(editor)
    }

    override fun getAll(): Map<String, *> {
        return synchronized(cache) { java.util.HashMap(cache) }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        // Returns the default when the key is missing or null; a value of another type, such as an
        // Int, makes the cast throw ClassCastException.
        return synchronized(cache) { cache[key] as Boolean? } ?: defValue;
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return synchronized(cache) { cache[key] as Float? } ?: defValue;
    }

    override fun getInt(key: String, defValue: Int): Int {
        return synchronized(cache) { cache[key] as Int? } ?: defValue;
    }

    override fun getLong(key: String, defValue: Long): Long {
        return synchronized(cache) { cache[key] as Long? } ?: defValue;
    }

    override fun getString(key: String, defValue: String?): String? {
        return synchronized(cache) { cache[key] as String? } ?: defValue
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return synchronized(cache) { cache[key] as MutableSet<String>? } ?: defValues
    }

    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    inner class AsyncWriteEditor(val delegate: Editor) : Editor {

        val removedKeys: MutableSet<String> = java.util.HashSet()
        val pendingValues: MutableMap<String, Any?> = java.util.HashMap()
        var clearRequested = false

        // Applies the pending removals, clear and values to the in-memory copy.
        fun mergeIntoCache() {
            // Clear is applied before removals and puts, so clear() then putInt("a", 1) leaves
            // only a=1; removals are skipped after a clear because the map is already empty.
            if (clearRequested) {
                cache.clear()
                clearRequested = false
            } else {
                cache.keys.removeAll(removedKeys)
            }
            removedKeys.clear()
            // Puts run after removals: remove("a") then putInt("a", 2) leaves a=2 because the put
            // re-adds it to the buffer, while putInt then remove drops it from the buffer and
            // deletes it.
            cache.putAll(pendingValues)
            pendingValues.clear()
        }

        fun queuePersist() {
            synchronized(cache) {
                mergeIntoCache()
                try {
                    // The single-thread executor runs the backing applies in submission order, so
                    // editors applied one after another reach the store in that order.
                    persistExecutor.submit(Runnable {
                        synchronized(delegate) {
                            delegate.apply();
                        }
                    })
                } catch (e: Exception) {
                    // If submit throws, the failure is only logged, and the snapshot keeps the
                    // merged values even though no backing write was queued.
                    Log.e("NoMainThreadWritePrefs", "NoMainThreadWriteSharedPreferences.queuePersistentStore(), submit failed for $name")
                }
            }
        }

        override fun apply() {
            this.queuePersist()
        }

        override fun clear(): Editor {
            this.clearRequested = true;
            this.delegate.clear();
            return this;
        }

        override fun commit(): Boolean {
            queuePersist();
            return true;
        }

        override fun putBoolean(key: String, value: Boolean): Editor {
            pendingValues[key] = value;
            delegate.putBoolean(key, value);
            return this;
        }

        override fun putFloat(key: String, value: Float): Editor {
            pendingValues[key] = value;
            delegate.putFloat(key, value);
            return this;
        }

        override fun putInt(key: String, value: Int): Editor {
            pendingValues[key] = value;
            delegate.putInt(key, value);
            return this;
        }

        override fun putLong(key: String, value: Long): Editor {
            pendingValues[key] = value;
            delegate.putLong(key, value);
            return this;
        }

        override fun putString(key: String, value: String?): Editor {
            pendingValues[key] = value;
            delegate.putString(key, value);
            return this;
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): Editor {
            pendingValues[key] = values;
            delegate.putStringSet(key, values);
            return this;
        }

        override fun remove(key: String): Editor {
            removedKeys.add(key);
            pendingValues.remove(key);
            delegate.remove(key);
            return this;
        }
    }


    companion object {

        /**
         * One thread serves all instances, so writes to every wrapped preference file run one at a
         * time.
         */
        val persistExecutor = java.util.concurrent.Executors.newSingleThreadExecutor()

        val instances: Map<Any?, Any?> = java.util.HashMap<Any?, Any?>()
    }
}
