package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.payment.state.DepositParametersState
import billing.PayeeEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Filters pair to only emit when state has required fees and detail is not null
class PairFilteredFlow(
    private val flow: Flow<Pair<DepositParametersState, PayeeEntity?>>
) : Flow<Pair<DepositParametersState, PayeeEntity?>> {
    /**
     * Both conditions must hold at once; a pair with fees but a null detail is dropped entirely.
     */
    override suspend fun collect(collector: FlowCollector<Pair<DepositParametersState, PayeeEntity?>>) {
        flow.collect(PairFilteredCollector(collector))
    }
}
