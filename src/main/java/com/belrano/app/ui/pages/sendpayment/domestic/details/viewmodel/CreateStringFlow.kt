/*
 * Adapts a PaymentAction flow into a String? flow by collecting it through CreateStringCollector.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PaymentAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps payment action to account slug string
class CreateStringFlow(
    private val flow: Flow<PaymentAction>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // The source must hold only Create actions, such as the output of SuccessFilteredFlow.
        flow.collect(CreateStringCollector(collector))
    }
}
