/*
 * Takes an application decision, back presses, a step and an offer title listener; exposes flows
 * of a nullable int, pre-approval status, offer title and async state.
 */
package app.rentarel

import app.core.common.AsyncState
import app.ui.base.DataCallback
import entity.ApplicationDecision
import kotlinx.coroutines.flow.Flow
import obvalor.OfferTitle
import obvalor.PreApprovalStatus

interface InviteUserPresenter : DataCallback {
    fun onBankSelected(bank: ApplicationDecision)

    val events: Flow<Int?>

    val uiState: Flow<PreApprovalStatus>

    fun onBackPressed()

    val loading: Flow<OfferTitle>

    val messages: Flow<AsyncState<*>>

    fun showStep(step: Int)

    fun setListener(listener: OfferTitle)
}
