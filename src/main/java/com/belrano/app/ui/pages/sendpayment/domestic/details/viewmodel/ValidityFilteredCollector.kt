/*
 * Forwards a PaymentDetailsState downstream only when isNotEmpty is true, and drops every other
 * state.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import kotlinx.coroutines.flow.FlowCollector

class ValidityFilteredCollector(
    private val collector: FlowCollector<PaymentDetailsState>
) : FlowCollector<PaymentDetailsState> {
    override suspend fun emit(value: PaymentDetailsState) {
        // No error or placeholder is emitted for an empty state.
        if (value.isNotEmpty) {
            collector.emit(value)
        }
    }
}
