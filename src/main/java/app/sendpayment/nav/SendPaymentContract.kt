package app.sendpayment.nav

import app.navigation.NavigationAction
import payment.forms.RequirementType

/**
 * Where the send-payment details pages go.
 */
interface SendPaymentContract {

    /** Leaving the flow, or opening pages outside it. */
    interface SendPaymentNavigator {
        fun goBack()
        fun openBillDetails(billSlug: String)
        fun openImagePreview(imageUrl: String)
        fun openPaymentHelp()
    }

    /** The next step of a domestic or international payment. */
    interface PaymentDestinations {
        fun goBack()
        fun openDomesticDetails()
        fun openDomesticNext(missingInfoRequirements: NavigationAction)
        fun openInternationalDetails()
        fun openInternationalNext(stage: RequirementType)
    }
}
