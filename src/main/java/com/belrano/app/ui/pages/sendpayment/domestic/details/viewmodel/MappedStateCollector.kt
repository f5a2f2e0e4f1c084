/*
 * Emits viewModel.fetchAccountParamsFor() downstream once for each incoming PayeeSelectionState.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PayeeSelectionState
import kotlinx.coroutines.flow.FlowCollector

class MappedStateCollector(
    private val collector: FlowCollector<Any?>,
    private val viewModel: DomesticPaymentDetailsViewModel
) : FlowCollector<PayeeSelectionState> {
    override suspend fun emit(value: PayeeSelectionState) {
        // The state's contents are ignored, and only its arrival triggers the call.
        collector.emit(viewModel.fetchAccountParamsFor())
    }
}
