package app.lifecycle

/**
 * Starts following the app's foreground and background changes.
 */
interface AppLifecycleObserver {
    fun observeAppLifecycle()
}
