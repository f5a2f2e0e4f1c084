/*
 * Presenter contract for card details: flows for the details state and the title's visibility, and
 * calls to dismiss, show loading, empty, an item or an action's status.
 */
package app.ui.cards

import app.card.details.CardDetailsUiState
import app.card.details.CardVisibility
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow

interface CardView : PresenterContract {
    fun dismiss()

    val actions: StateFlow<AsyncState<CardDetailsUiState>>

    val titleFlow: StateFlow<CardVisibility>

    /**
     * One flag both shows and hides the loader.
     */
    fun setLoading(isVisible: Boolean)

    fun showEmpty()

    fun showItem(item: BottomSheetItem)

    /**
     * Takes CardAction, a different type from CardAction2 in this package.
     */
    fun showStatus(debitAction: CardAction)
}
