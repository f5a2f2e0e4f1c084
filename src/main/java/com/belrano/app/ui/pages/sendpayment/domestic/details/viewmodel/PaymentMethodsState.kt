package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

/**
 * The payment methods offered for the chosen source: none until a source is chosen.
 */
sealed class PaymentMethodsState {
    data object Empty : PaymentMethodsState()

    data class Loaded(val methods: List<PaymentMethod>) : PaymentMethodsState()
}
