/*
 * Lets a pair of DepositParametersState and PayeeEntity? through only when the state has required
 * fees and a payee is present.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.payment.state.DepositParametersState
import billing.PayeeEntity
import kotlinx.coroutines.flow.FlowCollector

class PairFilteredCollector(
    private val collector: FlowCollector<Pair<DepositParametersState, PayeeEntity?>>
) : FlowCollector<Pair<DepositParametersState, PayeeEntity?>> {
    override suspend fun emit(value: Pair<DepositParametersState, PayeeEntity?>) {
        // Both checks must pass, so a pair with hasRequiredFees true and a null payee is dropped.
        if (value.first.hasRequiredFees && value.second != null) {
            collector.emit(value)
        }
    }
}
