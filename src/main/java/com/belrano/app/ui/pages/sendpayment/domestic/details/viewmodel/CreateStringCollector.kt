/*
 * Forwards the accountSlug of each incoming action downstream.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PaymentAction
import kotlinx.coroutines.flow.FlowCollector

class CreateStringCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<PaymentAction> {
    override suspend fun emit(value: PaymentAction) {
        // Only Create actions are allowed here, because any other action fails this cast with
        // ClassCastException.
        val slug = (value as PaymentAction.Create).accountSlug
        collector.emit(slug)
    }
}
