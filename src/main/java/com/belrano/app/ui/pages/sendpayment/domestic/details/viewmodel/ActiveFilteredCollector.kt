/*
 * Wraps a downstream collector and forwards only the AsyncState values for which isData() holds.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.core.common.AsyncState
import app.core.common.isData
import kotlinx.coroutines.flow.FlowCollector

class ActiveFilteredCollector<T>(
    private val collector: FlowCollector<AsyncState<T>>
) : FlowCollector<AsyncState<T>> {
    override suspend fun emit(value: AsyncState<T>) {
        // Other states are dropped, not buffered or delayed.
        if (value.isData()) {
            collector.emit(value)
        }
    }
}
