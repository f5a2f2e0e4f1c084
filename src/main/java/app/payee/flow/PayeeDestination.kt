package app.payee.flow

import com.belrano.app.ui.navigation.Page

// The possible destinations of the payee flow.
sealed class PayeeDestination {
    /**
     * creationName may be null, so this destination can be opened without a name.
     */
    data class Payee(
        val targetFlow: Page.Payee.TargetFlow,
        val creationName: String?,
    ) : PayeeDestination()

    data class RppsPayee(
        val targetFlow: Page.Payee.TargetFlow,
    ) : PayeeDestination()
}
