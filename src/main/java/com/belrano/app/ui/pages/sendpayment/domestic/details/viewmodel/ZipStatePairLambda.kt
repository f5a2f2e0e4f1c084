/*
 * Suspend function object that pairs a DepositParametersState with an optional PayeeEntity,
 * leaving both unchanged.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel

import app.payment.state.DepositParametersState
import billing.PayeeEntity

// Lambda that combines state and detail into a pair
internal class ZipStatePairLambda : suspend (DepositParametersState, PayeeEntity?) -> Pair<DepositParametersState, PayeeEntity?> {
    override suspend fun invoke(state: DepositParametersState, detail: PayeeEntity?): Pair<DepositParametersState, PayeeEntity?> {
        // The result type matches what PairFilteredFlow consumes, so a null payee is kept here and
        // is dropped there.
        return Pair(state, detail)
    }
}
