/*
 * Extends DataCallback with a Flow of PreConfirmRppsState, a StateFlow holding the payee as an
 * AsyncState, and calls to load payee details and publish a biller verification result.
 */
package ui.confirmrpps

import app.core.common.AsyncState
import app.jalrarel.preconfirm.PreConfirmRppsState
import app.ui.base.DataCallback
import billing.PayeeEntity
import billing.VerifyBillerDetailsResultEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PreConfirmRppsContract : DataCallback {
    val eventFlow: Flow<PreConfirmRppsState>
    val stateFlow: StateFlow<AsyncState<PayeeEntity>>

    fun loadPayeeDetails()

    fun publishVerifyResult(verifyBillerDetailsResult: VerifyBillerDetailsResultEntity)
}
