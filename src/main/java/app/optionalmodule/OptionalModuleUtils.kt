/*
 * Groups unrelated helpers around one class that implements several callback and factory
 * interfaces: reading a face data entry's text, building a Firebase messaging component, creating
 * empty TreeMaps and logging module install failures. The companion keeps three distinct instances
 * of the class and fixed attribute id arrays. Its functions build "?" placeholder lists, wrap a
 * source under a name, emit one flow value and stop, marshal parcelables to bytes and hash the
 * app's signing certificates.
 */
package app.optionalmodule

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.os.Parcel
import android.util.Base64
import android.util.Log
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.turkiye.turkiye.R
import face.FaceData
import factory.InstanceFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.TreeMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import parcel.ParcelableListConverter
import source.Source
import supplier.ObjectSupplier
import wrapper.NamedWrapper
import wrapper.SourceWrapper

class OptionalModuleUtils : zzu, InstanceFactory, ObjectSupplier, ComponentFactory<Any>,
    OnFailureListener {
    override fun zza(input: Any?): Any {
        // Casts the input to FaceData.Entry, so any other type throws ClassCastException; a null
        // text becomes the empty string.
        return ((input as FaceData.Entry).text ?: "") as Any
    }

    override fun create(container: ComponentContainer): Any {
        // Delegates the whole build to the registrar's component lambda, passing the container
        // through unchanged.
        return FirebaseMessagingRegistrar.`_lambda$getComponents$0$FirebaseMessagingRegistrar`(container)
    }

    override fun newInstance(): Any {
        // Each call returns a new empty map whose keys use natural ordering, so they must be
        // mutually comparable.
        return TreeMap<Any, Any>()
    }

    override fun onFailure(e: Exception) {
        // Only logs the exception with its stack trace; nothing is rethrown or retried.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    companion object {
        /**
         * attrExtractor, treeMapFactory and componentRegistrar are three separate instances, not
         * one shared object.
         */
        internal val attrExtractor = OptionalModuleUtils()

        internal val viewAttrs = intArrayOf(
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
        )
        internal val tagAttrs =
            intArrayOf(
                android.R.attr.name,
                android.R.attr.tag
            )
        internal val treeMapFactory = OptionalModuleUtils()

        internal val cardViewAttrs = intArrayOf(
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop
        )

        internal val noDecision = com.facebook.share.a_2("NO_DECISION", 1)
        internal val recyclerViewAttrs =
            intArrayOf(
                android.R.attr.orientation,
                android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability,
                com.applovin.sdk.R.attr.fastScrollEnabled,
                com.applovin.sdk.R.attr.fastScrollHorizontalThumbDrawable,
                com.applovin.sdk.R.attr.fastScrollHorizontalTrackDrawable,
                com.applovin.sdk.R.attr.fastScrollVerticalThumbDrawable,
                com.applovin.sdk.R.attr.fastScrollVerticalTrackDrawable,
                com.applovin.sdk.R.attr.layoutManager,
                com.applovin.sdk.R.attr.reverseLayout,
                com.applovin.sdk.R.attr.spanCount,
                com.applovin.sdk.R.attr.stackFromEnd
            )
        internal val componentRegistrar = OptionalModuleUtils()

        /**
         * The source is wrapped in SourceWrapper first, and that wrapper, not the raw source, is
         * paired with the name.
         */
        internal fun wrapWithSource(name: String, source: Source): NamedWrapper =
            NamedWrapper(name, SourceWrapper(source))

        // Emits the value and then aborts the collecting flow
        internal suspend fun <T> FlowCollector<T>.emitValue(value: T) {
            emit(value)
            // Throwing stops the upstream flow after exactly one value; the exception names this
            // collector as its owner, and nothing after emit runs.
            throw AbortFlowException(this)
        }

        fun appendPlaceholders(count: Int, builder: StringBuilder) {
            // Appends count question marks joined by commas with no trailing comma, e.g. count 3
            // gives "?,?,?"; zero or a negative count appends nothing, and the builder is never
            // cleared.
            for (i in 0 until count) {
                builder.append("?")
                if (i < count - 1) {
                    builder.append(",")
                }
            }
        }

        internal fun marshallToBytes(parcelables: List<*>): ByteArray =
            Bundle().apply {
                // The converted list is stored under key "c" of a fresh Bundle, so a reader must
                // unpack that same key.
                putParcelableArrayList("c", ParcelableListConverter.toParcelableArrayList(parcelables))
            }.let { bundle ->
                Parcel.obtain().run {
                    writeBundle(bundle)
                    // marshall() copies the bytes before recycle() returns the parcel to the pool;
                    // the parcel must not be touched afterwards.
                    marshall().also { recycle() }
                }
            }

        /**
         * A utility function to get the app's public key certificate SHA-1 hash.
         */
        fun Context.getAppSignatureHash(): String {
            try {
                val info: PackageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                val signatures: Array<Signature> = info.signatures
                val hash = StringBuilder()
                // One digest serves every signature; digest() resets it, so each signature is
                // hashed on its own rather than chained.
                val md: MessageDigest = MessageDigest.getInstance("SHA1")
                for (signature in signatures) {
                    md.update(signature.toByteArray())
                    // Base64.DEFAULT ends each encoding with a newline, so every segment carries
                    // one before its colon.
                    hash.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                    hash.append(":")
                }
                if (hash.isNotEmpty()) {
                    // Drops the trailing colon, so two signatures give hash1:hash2; with none the
                    // builder stays empty.
                    hash.setLength(hash.length - 1)
                }
                return hash.toString()
            } catch (_: PackageManager.NameNotFoundException) {
            } catch (_: NoSuchAlgorithmException) {
            }
            // A missing package or unavailable SHA1 both yield the empty string, indistinguishable
            // from having no signatures.
            return ""
        }
    }

}
