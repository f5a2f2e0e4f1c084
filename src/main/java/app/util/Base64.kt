/*
 * Wraps Android Base64 both ways with NO_WRAP, so no line breaks.
 */
package app.util

import android.util.Base64

inline fun String.decodeBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)

fun ByteArray.encodeBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
