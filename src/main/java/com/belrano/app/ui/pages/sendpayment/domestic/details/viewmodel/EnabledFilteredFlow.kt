/*
 * Wraps a PayeeSelectionState flow and routes every collection through EnabledFilteredCollector.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PayeeSelectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Filters payee selection state to only emit selected states
class EnabledFilteredFlow(
    private val flow: Flow<PayeeSelectionState>
) : Flow<PayeeSelectionState> {
    override suspend fun collect(collector: FlowCollector<PayeeSelectionState>) {
        // Each collect call collects the upstream flow afresh, so a cold source restarts for every
        // subscriber.
        flow.collect(EnabledFilteredCollector(collector))
    }
}
