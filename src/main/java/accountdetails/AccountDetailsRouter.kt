/*
 * Navigation actions of the account details screen. onPause does nothing unless overridden.
 */
package accountdetails

interface AccountDetailsRouter {
    fun openUrl(url: String)

    fun openSettings()

    fun pop()

    fun onPause() {}
}
