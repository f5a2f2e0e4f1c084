/*
 * Presenter contract exposing three StateFlows (a ButtonState, an AsyncState list of
 * SummaryItemState, and a BillItemState) plus three actions the page calls.
 */
package app.view.contract

import app.core.common.AsyncState
import app.summary.state.SummaryItemState
import app.ui.base.PresenterContract
import app.widgets.bill.BillItemState
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

interface CheckoutView : PresenterContract {
    val backSignal: StateFlow<ButtonState>

    val cancelSignal: StateFlow<AsyncState<List<SummaryItemState>>>

    val submitSignal: StateFlow<BillItemState>

    fun dismiss()

    /**
     * Accepts only the Selected case of BillItemState, so callers must narrow the state first.
     */
    fun showDialog(bill: BillItemState.Selected)

    fun showError(url: String)
}
