/*
 * Every method ends in android.util.Log under the one TAG. Each short alias forwards to one of the
 * five banner methods, and @JvmStatic lets Java call them as static methods. The top-level
 * functions at the end forward to the object.
 */
package app.logging

import android.util.Log

/**
 * The app's log: every line goes to logcat under one tag, at the level the method names.
 */
object DebugLog {
    private const val TAG = "Belrano"

    @JvmStatic
    fun debugBanner(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun verboseBanner(message: String) {
        Log.v(TAG, message)
    }

    @JvmStatic
    fun infoBanner(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun warningBanner(message: String) {
        Log.w(TAG, message)
    }

    /**
     * JvmOverloads adds a message-only overload for Java callers; a null throwable is passed to
     * Log.e as it is.
     */
    @JvmStatic
    @JvmOverloads
    fun errorBanner(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    /**
     * logBanner, checkMessage, logMessage and d all log at debug level.
     */
    @JvmStatic
    fun logBanner(message: String) = debugBanner(message)

    @JvmStatic
    fun checkMessage(message: String) = debugBanner(message)

    @JvmStatic
    fun logMessage(message: String) = debugBanner(message)

    @JvmStatic
    fun d(message: String) = debugBanner(message)

    @JvmStatic
    fun info(message: String) = infoBanner(message)

    @JvmStatic
    fun warning(message: String) = warningBanner(message)

    /**
     * logError, error and e log at error level and never pass a throwable.
     */
    @JvmStatic
    fun logError(message: String) = errorBanner(message)

    @JvmStatic
    fun error(message: String) = errorBanner(message)

    @JvmStatic
    fun e(message: String) = errorBanner(message)
}

/**
 * No top-level verbose function exists; verbose logging goes through DebugLog.verboseBanner.
 */
fun debugBanner(message: String) = DebugLog.debugBanner(message)

fun infoBanner(message: String) = DebugLog.infoBanner(message)

fun warningBanner(message: String) = DebugLog.warningBanner(message)

fun errorBanner(message: String, throwable: Throwable? = null) = DebugLog.errorBanner(message, throwable)
