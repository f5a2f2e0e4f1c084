package app.billpay.nav

import app.ui.base.DataCallback

/**
 * A domestic send-payment page's view model, joined to the flow's shared view model once its page
 * is shown.
 */
interface NavigableView : DataCallback {
    fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost)
}
