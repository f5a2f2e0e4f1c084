/*
 * Navigation from the accounts list: bank details by slug, or back.
 */
package telredor

interface TelreDorNavigator {
    fun openBankDetails(slug: String)

    fun goBack()
}
