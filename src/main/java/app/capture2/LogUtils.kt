package app.capture2

import android.util.Log

fun Any.logDebug(message: String) {
    withTag { Log.d(it, message) }
}

// Log output is switched off: the given action is never run.
private fun withTag(f: (String) -> Unit) {
}

/**
 * Like logDebug, this writes nothing, because withTag ignores its action.
 */
fun Any.logError(message: String, throwable: Throwable? = null) {
    withTag { Log.e(it, message, throwable) }
}
