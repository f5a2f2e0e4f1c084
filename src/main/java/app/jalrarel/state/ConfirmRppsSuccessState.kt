/*
 * Carries payee slug, name and target flow after a successful RPPS confirmation.
 */
package app.jalrarel.state

import com.belrano.app.ui.navigation.Page

data class ConfirmRppsSuccessState(
    val payeeSlug: String,
    val payeeName: String,
    val targetFlow: Page.Payee.TargetFlow
)
