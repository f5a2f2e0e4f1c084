package app.appbar

/**
 * Routes taken from the main page's app bar.
 */
interface AppRouter {
    fun openChat()
}
