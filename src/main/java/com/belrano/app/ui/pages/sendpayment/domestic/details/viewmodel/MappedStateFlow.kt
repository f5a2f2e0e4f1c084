package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PayeeSelectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each payee selection state to the fetched account params
class MappedStateFlow(
    private val flow: Flow<PayeeSelectionState>,
    private val viewModel: DomesticPaymentDetailsViewModel
) : Flow<Any?> {
    /**
     * Emits Any? because the fetch result type is not narrowed here; one output per selection.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MappedStateCollector(collector, viewModel))
    }
}
