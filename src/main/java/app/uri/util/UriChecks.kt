package app.uri.util

import android.net.Uri

/** True for URIs served over the network. */
fun Uri.isRemoteUri(): Boolean = scheme == "http" || scheme == "https"

/** The absolute file-system path the URI names, or null when it names none. */
fun Uri.resolveLocalPath(): String? = if (isRemoteUri()) null else path?.takeIf { it.startsWith('/') }
