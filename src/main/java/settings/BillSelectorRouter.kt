/*
 * Navigation out of the settings menu: one call per destination, openUrl for links and pop to
 * leave.
 */
package settings

/**
 * Where the settings menu can go.
 */
interface BillSelectorRouter {
    fun openUrl(url: String)

    fun openChat()

    fun openAccountAccess()

    fun openCreditCard()

    fun openTelreDor()

    fun openSignInAndSecurity()

    fun openPersonalInfo()

    fun openDebitCard()

    fun openDocuments()

    fun openCheckingAccountDetails()

    fun openCompanyInfo()

    fun openAlertSettings()

    fun pop()
}
