/*
 * Wraps an AsyncState flow so that every collection runs through ActiveFilteredCollector and
 * yields only data states.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.core.common.AsyncState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveFilteredFlow<T>(
    private val flow: Flow<AsyncState<T>>
) : Flow<AsyncState<T>> {
    override suspend fun collect(collector: FlowCollector<AsyncState<T>>) {
        // Each collect call starts a fresh collection of the upstream flow.
        flow.collect(ActiveFilteredCollector(collector))
    }
}
