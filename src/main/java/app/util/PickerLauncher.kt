/*
 * Opens the system media picker for images and passes the chosen URIs to a UriListCallback. Both
 * result launchers are registered in the constructor, as the Activity Result API requires before
 * the caller is started. launch always goes through the multi-select launcher, which is limited to
 * maxCount items, and sends its result to pendingCallback. When the photo picker is unavailable, a
 * device description is reported and the picker is launched anyway.
 */
package app.util

import android.content.Context
import android.os.Build
import androidx.activity.Reports
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import java.util.Locale

class PickerLauncher(caller: ActivityResultCaller, maxCount: Int) {

    val pickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val fallbackLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    var callback: app.util.UriListCallback? = null
    @JvmField
    var pendingCallback: app.util.UriListCallback? = null

    init {
        pickerLauncher = caller.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uris ->
            callback?.onUrisSelected(listOf(uris!!))
        }
        fallbackLauncher = caller.registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(maxCount)
        ) { uris ->
            pendingCallback?.onUrisSelected(uris!!)
        }
    }

    constructor(caller: ActivityResultCaller) : this(caller, 10)

    fun launch(context: Context, callback: app.util.UriListCallback?) {
        val contract = ActivityResultContracts.PickVisualMedia.ImageOnly
        // Report devices on which none of the picker variants is available
        if (!ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
            // Each piece is appended only when present, e.g. "os_version: 14 --
            // build_manufacturer: M -- build_model: X -- locale_lang: en -- locale_country: US";
            // without a release the text starts with the separator.
            var deviceInfo = ""
            Build.VERSION.RELEASE?.let {
                deviceInfo = "${deviceInfo}os_version: $it"
            }
            Build.MANUFACTURER?.let {
                deviceInfo = "$deviceInfo -- build_manufacturer: $it"
            }
            Build.MODEL?.let {
                deviceInfo = "$deviceInfo -- build_model: $it"
            }
            if (Locale.getDefault().language != null) {
                deviceInfo = "$deviceInfo -- locale_lang: ${Locale.getDefault().language}"
            }
            if (Locale.getDefault().country != null) {
                deviceInfo = "$deviceInfo -- locale_country: ${Locale.getDefault().country}"
            }
            Reports.reportException("DevicesDoNotHaveNewPickerException", Exception("DevicesDoNotHaveNewPicker: $deviceInfo"))
        }
        // Set before launching so the result lambda sees it; a later launch replaces it, so only
        // the latest callback receives results.
        this.pendingCallback = callback
        val request = PickVisualMediaRequest.Builder().setMediaType(contract).build()
        fallbackLauncher.launch(request)
    }
}
