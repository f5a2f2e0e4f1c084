/*
 * A DataCallback whose four states are plain Flows rather than StateFlows, so the type offers no
 * current value; show and hide calls drive loading and steps.
 */
package app.transfer

import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow

interface StepView : DataCallback {
    val actionState: Flow<TransferMoneyState>
    val bodyState: Flow<DetailsOrConfirmStep>
    val footerState: Flow<String>
    val headerState: Flow<EditMode>

    fun hideLoading()

    fun showDetailsStep(step: DetailsOrConfirmStep)

    fun showEditStep(transferMoneyState: TransferMoneyState)

    fun showLoading()
}
