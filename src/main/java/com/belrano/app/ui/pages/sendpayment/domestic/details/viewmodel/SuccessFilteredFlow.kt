/*
 * Wraps a PaymentAction flow so that its collection passes through SuccessFilteredCollector.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PaymentAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Filters payment actions to only emit Create actions
class SuccessFilteredFlow(
    private val flow: Flow<PaymentAction>
) : Flow<PaymentAction> {
    override suspend fun collect(collector: FlowCollector<PaymentAction>) {
        // Feeding this output to CreateStringFlow meets that flow's Create-only precondition.
        flow.collect(SuccessFilteredCollector(collector))
    }
}
