/*
 * Sends card payment analytics events: a screen view chosen from the payment mode in the
 * navigation route, plus edit and confirm events whose params are built from nullable values. The
 * mode is read from savedStateHandle once, when the reporter is created, so every reportScreenView
 * call uses that same mode. The edit and confirm methods take their own paymentType parameter,
 * which hides the field of the same name inside them.
 */
package analytics.events2

import androidx.lifecycle.SavedStateHandle
import app.analytics7.AnalyticsReporter
import androidx.navigation.toRoute
import app.models.UserRole
import app.payment.ui.PaymentAction
import com.belrano.app.ui.navigation.Page
import com.belrano.data.models.creaditcard.response.PaymentTypeData

/**
 * savedStateHandle must already hold the Page.Card.Payment route arguments when this object is
 * built, because toRoute runs in a property initializer.
 */
class PaymentReporter(
    private val reporter: AnalyticsReporter,
    private val savedStateHandle: SavedStateHandle,
) : ScreenTracker() {
    // Resolved from the navigation argument; null when no entry matches the mode name.
    private val paymentType =
        savedStateHandle
            .toRoute<Page.Card.Payment>()
            .paymentMode
            .let { paymentMode -> PaymentAction.entries.firstOrNull { it.name == paymentMode } }

    override fun reportScreenView() {
        when (paymentType) {
            // Only this mode sends the make payment event.
            PaymentAction.MakePayment -> {
                reporter.report(
                    eventName = "Make Payment Button Click",
                    eventDescription = "User clicks on make payment button on the modal",
                )
            }
            // These three modes share one autopay details event; any other entry, or a null mode,
            // sends nothing.
            PaymentAction.EditPayment,
            PaymentAction.ViewPayment,
            PaymentAction.PaymentPreference,
            -> {
                reporter.report(
                    eventName = "Autopay Details View",
                    eventDescription = "User opens autopay details modal",
                )
            }
            else -> {}
        }
    }

    /**
     * Each value is turned into text with toString, so a null becomes the string "null" rather
     * than being left out. Example: paymentType null, amount 42.5 and account null send "null",
     * "42.5" and "null".
     */
    fun reportPaymentSettingEdit(
        paymentType: PaymentTypeData?,
        paymentAmount: Double?,
        paymentAccount: String?,
    ) {
        reporter.report(
            eventName = "Payment Setting Edit",
            eventDescription =
                "User clicks on ‘edit autopay settings’ and saves the new settings",
            eventParams =
                mapOf(
                    "Payment type" to paymentType?.name.toString(),
                    "Payment Amount" to paymentAmount.toString(),
                    "Payment account" to paymentAccount.toString(),
                ),
        )
    }

    /**
     * Uses the same conversion as reportPaymentSettingEdit and adds the role name under "User"; a
     * null role is sent as "null".
     */
    fun reportMakePaymentConfirm(
        paymentType: PaymentTypeData?,
        paymentAmount: Double?,
        paymentAccount: String?,
        user: UserRole?,
    ) {
        reporter.report(
            eventName = "Make Payment Confirm",
            eventDescription = "Payment scheduled modal appears (user successfully submits payment)",
            eventParams =
                mapOf(
                    "Payment type" to paymentType?.name.toString(),
                    "Payment Amount" to paymentAmount.toString(),
                    "Payment account" to paymentAccount.toString(),
                    "User" to user?.name.toString(),
                ),
        )
    }
}
