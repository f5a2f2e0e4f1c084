/*
 * Navigation from the payment links list: open link creation, or open link details.
 */
package paymentlinks.list

interface Router {
    fun openCreateLink()

    fun openLinkDetails()
}
