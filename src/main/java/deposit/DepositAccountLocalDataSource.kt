/*
 * Local cache of deposit accounts: the paged account response, a current account, parameters kept
 * per account slug, and a stream of account lists.
 */
package deposit

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.depositaccount.DepositAccountData
import com.belrano.data.models.depositaccount.DepositAccountParametersData
import kotlinx.coroutines.flow.Flow

interface DepositAccountLocalDataSource {
    val events: Flow<List<DepositAccountData>?>
    val depositAccount: DepositAccountData?
    val pagingResponse: PagingResponse<DepositAccountData>?

    fun clear()

    fun updatePagingResponse(pagingResponse: PagingResponse<DepositAccountData>?)

    fun putParameters(depositAccountSlug: String, depositAccountParameters: DepositAccountParametersData)

    /**
     * Looks up what putParameters stored under the slug; the slug and the result are both
     * nullable.
     */
    fun getParameters(slug: String?): DepositAccountParametersData?
}
