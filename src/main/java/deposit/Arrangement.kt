/*
 * Two suspending calls returning DataResult: the parameters of one account, looked up by slug, and
 * accounts fetched a page at a time.
 */
package deposit

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.depositaccount.DepositAccountData
import com.belrano.data.models.depositaccount.DepositAccountParametersData

/**
 * Remote source of deposit accounts and their parameters.
 */
interface Arrangement {
    suspend fun fetchDepositAccountParameters(depositAccountSlug: String): DataResult<DepositAccountParametersData>

    suspend fun fetchDepositAccounts(page: Int): DataResult<PagingResponse<DepositAccountData>>
}
