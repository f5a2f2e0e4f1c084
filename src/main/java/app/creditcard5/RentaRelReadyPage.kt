/*
 * Shows the ready screen by passing the presenter straight to the shared generic offer view.
 */
package app.creditcard5

import androidx.compose.runtime.Composable
import app.card.offer.GenericOfferView
import app.card.offer.GenericOfferViewModelContract

@Composable
fun RentaRelReadyPage(presenter: GenericOfferViewModelContract) {
    GenericOfferView(presenter)
}
