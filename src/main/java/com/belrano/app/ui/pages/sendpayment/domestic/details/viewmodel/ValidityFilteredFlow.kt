/*
 * Wraps a PaymentDetailsState flow and collects it through ValidityFilteredCollector on every
 * collect call.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Filters state to only emit non-empty states
class ValidityFilteredFlow(
    private val flow: Flow<PaymentDetailsState>
) : Flow<PaymentDetailsState> {
    override suspend fun collect(collector: FlowCollector<PaymentDetailsState>) {
        // The upstream flow is collected anew for each downstream collector.
        flow.collect(ValidityFilteredCollector(collector))
    }
}
