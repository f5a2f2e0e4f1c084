/*
 * Forwards only PaymentAction.Create instances and drops every other action type.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PaymentAction
import kotlinx.coroutines.flow.FlowCollector

class SuccessFilteredCollector(
    private val collector: FlowCollector<PaymentAction>
) : FlowCollector<PaymentAction> {
    override suspend fun emit(value: PaymentAction) {
        // Downstream code such as CreateStringCollector relies on this check when it casts to
        // Create.
        if (value is PaymentAction.Create) {
            collector.emit(value)
        }
    }
}
