/*
 * Search results are paged selector items held in a StateFlow; queries come in through
 * onQueryChanged.
 */
package app.payee.selector

import androidx.paging.PagingData
import kotlinx.coroutines.flow.StateFlow

interface PayeeSearchContract {
    fun getSearchResults(): StateFlow<PagingData<PayeeSelectorItem>>

    fun onQueryChanged(query: String)
}
