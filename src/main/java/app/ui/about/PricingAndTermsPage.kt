/*
 * Renders the pricing-and-terms page by handing its presenter unchanged to the generic offer view.
 */
package app.ui.about

import androidx.compose.runtime.Composable
import app.card.offer.GenericOfferView
import app.card.offer.GenericOfferViewModelContract

@Composable
fun PricingAndTermsPage(
    presenter: GenericOfferViewModelContract,
) {
    GenericOfferView(
        presenter = presenter,
    )
}
