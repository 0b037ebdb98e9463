package app.util

import android.net.Uri

/**
 * Receives a list of Uris through its single callback method.
 */
interface UriListCallback {
    fun onUrisSelected(uriList: List<Uri>)
}
