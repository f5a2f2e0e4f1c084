/*
 * Sends an analytics event when card details are shown and holds no state of its own. The card
 * kind sets the reported type and the account type sets the product.
 */
package app.card.issue

import analytics.events2.PaymentCardTracker
import app.card.type.ItemKind
import app.card.type.isVirtual
import app.creditcard.graphs.AccountType
import app.dialog2.DetailsDialogPresenter
import app.ui.base.BaseViewModel

class IssueCardPresenter(
    private val issueCardAnalytics: PaymentCardTracker
) : BaseViewModel(), DetailsDialogPresenter {

    override fun showDetails(graphParent: AccountType, cardMaterial: ItemKind) {
        issueCardAnalytics.trackCardTypeClick(
            type = if (cardMaterial.isVirtual()) {
                PaymentCardTracker.CardType.Virtual
            } else {
                PaymentCardTracker.CardType.Physical
            },
            product = if (graphParent == AccountType.CreditCard) {
                PaymentCardTracker.CardProduct.CreditCard
            } else {
                PaymentCardTracker.CardProduct.DebitCard
            }
        )
    }

}
