/*
 * Opens the main app; isWelcome says whether it starts on welcome.
 */
package startup

interface InitialNavigationListener {
    fun openMainApp(isWelcome: Boolean)
}
