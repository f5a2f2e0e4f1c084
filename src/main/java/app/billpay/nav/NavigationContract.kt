package app.billpay.nav

import app.ui.base.DataCallback

/**
 * A page's view model that works on the send-payment flow's shared view model, bound once the page
 * opens.
 */
interface NavigationContract : DataCallback {
    fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost)
}
