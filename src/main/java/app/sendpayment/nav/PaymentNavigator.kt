/*
 * Sends each payment-flow request to one of three navigators. Leaving the flow, bill details and
 * image previews go through mainNavigator. The domestic and international detail pages are pushed
 * onto innerNavController. Help and the next-step pages go through navigator. The two next-step
 * methods choose the page from the value they receive.
 */
package app.sendpayment.nav

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import payment.forms.RequirementType
import app.navigation.NavigationAction

class PaymentNavigator(
    private val mainNavigator: Navigator,
    private val navigator: Navigator,
    private val innerNavController: Navigator
) : SendPaymentContract.SendPaymentNavigator, SendPaymentContract.PaymentDestinations {
    override fun goBack() {
        mainNavigator.pop()
    }

    override fun openBillDetails(billSlug: String) {
        mainNavigator.navigate(Page.BillDetails(billSlug, true))
    }

    override fun openImagePreview(imageUrl: String) {
        mainNavigator.navigate(Page.ImagePreview(imageUrl))
    }

    override fun openDomesticDetails() {
        innerNavController.push(Page.SendPayment.Domestic.Details)
    }

    override fun openPaymentHelp() {
        navigator.navigateToRoute("https://support.payments.example/s/article/How-do-I-use-Payments")
    }

    override fun openInternationalNext(stage: RequirementType) {
        // Only TRANSFER_REQUIREMENTS opens the transfer requirements page; every other stage goes
        // straight to Confirm.
        if (stage == RequirementType.TRANSFER_REQUIREMENTS) {
            navigator.navigate(Page.SendPayment.International.TransferRequirements)
        } else {
            navigator.navigate(Page.SendPayment.International.Confirm)
        }
    }

    override fun openInternationalDetails() {
        innerNavController.push(Page.SendPayment.International.Details)
    }

    /**
     * NONE goes to scheduling. PAYEE_AND_WIRE and PAYEE_CATEGORY share the payee category page.
     * Any value not listed leaves the screen unchanged.
     */
    override fun openDomesticNext(missingInfoRequirements: NavigationAction) {
        when (missingInfoRequirements) {
            NavigationAction.NONE -> navigator.navigate(Page.SendPayment.Domestic.SchedulePayment)
            NavigationAction.ADDITIONAL_WIRE_ONLY -> navigator.navigate(
                Page.SendPayment.Domestic.AllaTixPaymentInfo
            )
            NavigationAction.PAYEE_AND_WIRE, NavigationAction.PAYEE_CATEGORY -> navigator.navigate(
                Page.SendPayment.Domestic.PayeeCategory
            )
            else -> {}
        }

    }

    companion object
}
