/*
 * Holds deposit account data in memory: the latest paging response, the primary account picked
 * from it, and parameters stored by slug. A new paging response updates the primary account and
 * the stored response, then pushes its result list to `events` so collectors see it. `clear`
 * resets the paging response and parameters but keeps the last primary account.
 */
package app.depositaccount

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.depositaccount.DepositAccountData
import com.belrano.data.models.depositaccount.DepositAccountParametersData
import deposit.DepositAccountLocalDataSource
import kotlinx.coroutines.flow.MutableSharedFlow

class DepositAccountCache : DepositAccountLocalDataSource {
    /**
     * Replay of 1 means a collector that starts late still gets the latest result list; a null
     * paging response is sent as null.
     */
    override val events: MutableSharedFlow<List<DepositAccountData>?> = MutableSharedFlow<List<DepositAccountData>?>(1)

    private var _depositAccount: DepositAccountData? = null
    override val depositAccount: DepositAccountData?
        get() = _depositAccount

    private var _pagingResponse: PagingResponse<DepositAccountData>? = null
    override val pagingResponse: PagingResponse<DepositAccountData>?
        get() = _pagingResponse

    // Cache of deposit account parameters organized by slug
    private val parametersBySlug: MutableMap<String, DepositAccountParametersData> = mutableMapOf()

    /**
     * Only `updatePagingResponse` calls this, so the primary account changes only when a response
     * has a primary entry.
     */
    private fun setDepositAccount(depositAccount: DepositAccountData) {
        _depositAccount = depositAccount
    }

    /**
     * This sends nothing on `events`, so collectors keep the last list they got.
     */
    override fun clear() {
        _pagingResponse = null
        parametersBySlug.clear()
    }

    override fun updatePagingResponse(pagingResponse: PagingResponse<DepositAccountData>?) {
        // For results [A(isPrimary=false), B(true), C(true)], B becomes the account. If no entry
        // is primary, or the response is null, the earlier account stays.
        pagingResponse?.results?.firstOrNull { it.isPrimary == true }?.let {
            setDepositAccount(it)
        }
        // The response is stored before the emit, so code that reads `pagingResponse` on an event
        // sees the new value.
        this._pagingResponse = pagingResponse
        events.tryEmit(pagingResponse?.results)
    }

    override fun putParameters(depositAccountSlug: String, depositAccountParameters: DepositAccountParametersData) {
        // A second put for the same slug replaces the earlier parameters.
        parametersBySlug[depositAccountSlug] = depositAccountParameters
    }

    /**
     * A null slug returns null without a lookup.
     */
    override fun getParameters(slug: String?): DepositAccountParametersData? {
        return slug?.let { parametersBySlug[it] }
    }
}
