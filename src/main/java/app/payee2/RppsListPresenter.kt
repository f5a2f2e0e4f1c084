/*
 * Defines what the RPPS biller list page uses: a paged biller flow and add-payee label and
 * visibility state as outputs, and search, retry, back, pop and selection events as inputs.
 */
package app.payee2

import androidx.paging.PagingData
import app.ui.base.PresenterContract
import billing.RppsBillerEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface RppsListPresenter : PresenterContract {
    fun pop()
    val state: Flow<PagingData<RppsBillerEntity>>
    val addPayeeLabel: StateFlow<String>
    val addPayeeVisible: StateFlow<Boolean>
    fun onSearchQueryChanged(query: String)
    fun onRetry()
    fun onBack()
    fun onBillerSelected(rppsBiller: RppsBillerEntity)
}
