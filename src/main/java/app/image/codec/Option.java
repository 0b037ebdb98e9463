package app.image.codec;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

/**
 * A typed key with a default value for use in {@link Options}.
 */
public final class Option<T> {
  /**
   * Leaves the digest untouched, so an option using it never changes the disk cache key.
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
    @SuppressWarnings({"unused", "deprecation"})
    @Override
    public final void update(@NonNull byte[] ignored, @NonNull Object ignore, @NonNull MessageDigest ignored2) {
      // Do nothing.
    }
  };

  /**
   * Filled lazily by Options.updateDiskCacheKey. Being volatile, other threads see the cached
   * bytes; racing threads store identical bytes.
   */
  public volatile byte[] keyBytes;
  public final String key;
  public final T defaultValue;
  public final CacheKeyUpdater<T> updater;

  public Option(
          @NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
    // A null or empty key is rejected because equality and hashing depend only on the key.
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    this.key = key;
    this.defaultValue = defaultValue;
    this.updater = updater;
  }

  /** Returns an {@link Option} whose updater adds nothing to the digest. */
  @NonNull
  public static Option memory(@Nullable Object defaultValue, @NonNull String key) {
    return new Option<>(key, defaultValue, EMPTY_UPDATER);
  }

  @Override
  public final boolean equals(@Nullable Object o) {
    // Options with the same key string are equal even if their default or updater differ, so they
    // take the same slot in Options.
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public final int hashCode() {
      return key.hashCode();
  }

  @Override
  public final @NonNull String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * Updates a {@link MessageDigest} with an {@link Option}'s key bytes and value.
   */
  public interface CacheKeyUpdater<T> {
    /**
     * @param keyBytes The bytes of the option's key.
     * @param value The {@link Option} value.
     * @param messageDigest The digest to update.
     */
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
