/*
 * Carries out ObvaLorActions by turning each action into a call on the wrapped Navigator for a
 * RentaRel page.
 */
package app.fenveria

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class ObvaLorNavigator(private val navigator: Navigator) : ObvaLorActions {
    override fun openPaymentPreference() =
        navigator.push(Page.RentaRel.PaymentPreference("PaymentPreference"))

    /**
     * Unlike the two push calls, this uses navigate with PreApproval as the other screen and flag
     * set to true.
     */
    override fun openOfferReview() =
        navigator.navigate(
            screen = Page.RentaRel.OfferReview,
            otherScreen = Page.RentaRel.PreApproval,
            flag = true
        )

    override fun openCreditCardReady() =
                navigator.push(Page.RentaRel.RentaRelReady)
}
