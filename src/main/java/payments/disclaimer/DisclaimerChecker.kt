/*
 * Decides whether to show a payment disclaimer. The feature flag must be on, and the payment
 * action, modelled as a sealed class, must be one that needs it.
 */
package payments.disclaimer

import app.flags3.FeatureFlag
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import app.payment5.PaymentMethod2 as PaymentMethod
import bank.account.Account

class DisclaimerChecker(
    private val featureFlagsRepository: FeatureFlagsRepository,
) {
    /**
     * For example, a transfer from an internal account to an external one gives true, while a send
     * by any method other than ACH or SameDayAch gives false.
     */
    private fun requiresRenvomexDisclaimer(action: PaymentAction): Boolean {
        return when (action) {
            // the disclaimer is needed as soon as either account is not an internal one
            is PaymentAction.TransferMoney -> !action.accountFrom.isBVAccount || !action.accountTo.isBVAccount
            is PaymentAction.SendPayment -> action.paymentMethod in setOf(
                PaymentMethod.ACH,
                PaymentMethod.SameDayAch
            )
        }
    }

    suspend fun shouldShowRenvomexDisclaimer(action: PaymentAction): Boolean {
        // The flag is read before the action is checked, on every call.
        val flagStatus = featureFlagsRepository.isEnabled(FeatureFlag.RENVOMEXDisclaimer)
        return flagStatus && requiresRenvomexDisclaimer(action)
    }

    /**
     * Because the class is sealed, the when above must cover each subtype, so a new subtype won't
     * compile until it is handled there.
     */
    sealed class PaymentAction {
        data class SendPayment(val paymentMethod: PaymentMethod) : PaymentAction()
        data class TransferMoney(val accountFrom: Account, val accountTo: Account) : PaymentAction()
    }

}
