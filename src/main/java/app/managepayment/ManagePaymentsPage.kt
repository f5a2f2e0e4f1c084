package app.managepayment

import androidx.compose.runtime.Composable
import app.payments2.ListsPresenter
import managepayments.Content
import managepayments.MainPresenter

/**
 * The manage-payments page: the scheduled/paid toggle over the two payment lists.
 */
@Composable
fun ManagePaymentsPage(
    paymentsListPresenter: MainPresenter,
    scheduledPaymentsPresenter: ListsPresenter,
) {
    Content(mainPresenter = paymentsListPresenter, listsPresenter = scheduledPaymentsPresenter)
}
