package app.sendpayment.nav

import app.ui.base.BaseViewModel

/**
 * The details step's own view model; the payee, bill and form it shows live in the flow's shared
 * view model.
 */
class SendPaymentViewModel : BaseViewModel()
