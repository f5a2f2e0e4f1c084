/*
 * Passes on a PayeeSelectionState only while its isSelected flag is true.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.ui.selector.PayeeSelectionState
import kotlinx.coroutines.flow.FlowCollector

class EnabledFilteredCollector(
    private val collector: FlowCollector<PayeeSelectionState>
) : FlowCollector<PayeeSelectionState> {
    override suspend fun emit(value: PayeeSelectionState) {
        // Unselected states are dropped, not buffered or delayed.
        if (value.isSelected) {
            collector.emit(value)
        }
    }
}
