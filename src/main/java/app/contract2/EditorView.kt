/*
 * Contract through which the home page reads its cards and dialog state and forwards taps, loading
 * changes and dialog dismissal.
 */
package app.contract2

import app.dashboard.AccountType
import app.dialog.DialogConfig
import app.mivavel.MivaVelUiState
import app.products.DebitCardBannerState
import app.products.HomeListItemState
import app.products.HomeUiState
import app.products.ProductType
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The home presenter as its page sees it: the cards and dialog to draw, and the taps it handles.
 */
interface EditorView : PresenterContract {
    val cardsState: StateFlow<HomeUiState>
    /**
     * Not nullable, so the flow always holds a dialog config, even when no dialog is meant to be
     * shown.
     */
    val dialogStateFlow: StateFlow<DialogConfig>
    fun onBack()
    fun openSigningLink(signingLink: String)
    fun onCardItemClicked(type: ProductType, item: HomeListItemState)
    fun onDebitCardsClicked()
    fun openOrderedOrShipped(orderedOrShipped: DebitCardBannerState.OrderedOrShipped)
    fun handleExploreItem(exploreItemState: AccountType)
    fun openPromotion(promotionSlug: String)
    fun handleSwitchCompanyState(switchCompanyProcessState: MivaVelUiState)
    fun setLoading(loading: Boolean)
    /**
     * Takes a nullable config, so a dismissal can arrive without a specific dialog.
     */
    fun handleDialogDismiss(dialogUiState: DialogConfig?)
}
