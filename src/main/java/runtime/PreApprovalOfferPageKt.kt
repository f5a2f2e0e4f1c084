/*
 * Composable entry point for the pre-approval offer page. It renders GenericOfferView with the
 * given presenter unchanged.
 */
package runtime

import androidx.compose.runtime.Composable
import app.card.offer.GenericOfferView
import app.card.offer.GenericOfferViewModelContract

@Composable
fun PreApprovalOfferPage(presenter: GenericOfferViewModelContract) {
    GenericOfferView(presenter = presenter)
}
