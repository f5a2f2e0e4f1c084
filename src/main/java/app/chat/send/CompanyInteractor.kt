package app.chat.send

import app.company.Company
import app.result.DataResult
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity

/**
 * Lists the companies of a multi-company user and switches the user to one of them.
 */
interface CompanyInteractor {
    val stateFlow: Flow<Company?>

    val entries: List<Company>

    suspend fun sendEntry(switchingAccounts: Boolean, company: Company): Boolean

    suspend fun syncSession(force: Boolean): DataResult<PagingEntity<Company>>
}
