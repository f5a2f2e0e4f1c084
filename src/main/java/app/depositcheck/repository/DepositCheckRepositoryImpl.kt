/*
 * Exposes check deposits and deposit amount limits through one repository that joins a local store
 * with a remote service. Deposited checks and amount limits are read straight from the local
 * source, while uploads and OCR lookups go to the remote and are mapped into domain entities. A
 * check is stored locally only after the remote reports success. Amount limits come from the cache
 * unless a refresh is forced or nothing is cached, and a successful remote fetch refreshes that
 * cache.
 */
package app.depositcheck.repository

import app.contact.ContactInfo
import app.deposit4.CheckOcrResultEntity
import app.deposit4.DepositAmountLimitEntity
import app.deposit4.DepositCheckEntity
import app.deposit4.DepositCheckResultEntity
import app.result.DataResult
import app.result.ProgressResult
import app.result.map
import app.result.successOrNull
import com.belrano.data.models.depositcheck.toDepositAmountLimit
import com.belrano.data.models.depositcheck.toDepositCheckData
import com.belrano.data.models.depositcheck.toDepositCheckResult
import com.belrano.data.models.depositcheck.toDomainModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.depositcheck.BillDepositCheckRepository
import app.depositcheck.DepositCheckRepository

internal class DepositCheckRepositoryImpl(
    private val local: BillLocalSource,
    private val remote: BillDepositCheckRepository,
    private val deviceInfoProvider: ContactInfo
) : DepositCheckRepository {

    override val depositChecks: Flow<List<DepositCheckEntity>> = local.depositChecks

    override val amountLimits: Flow<DepositAmountLimitEntity?> = local.amountLimits

    override fun clear() {
        local.clear()
    }

    override suspend fun clearDepositChecks() {
        local.clearDepositChecks()
    }

    override suspend fun clearAmountLimits() {
        local.clearAmountLimits()
    }

    /**
     * The device address and email are read when this method is called, before the remote flow is
     * built, and are attached to the submitted check data.
     */
    override fun uploadDepositCheck(depositCheck: DepositCheckEntity): Flow<ProgressResult<DepositCheckResultEntity>> {
        return remote
            .submitDepositCheck(depositCheck.toDepositCheckData(deviceInfoProvider.getAddress(), deviceInfoProvider.getEmail()))
            .map { result -> result.map { it.toDepositCheckResult() } }
            .onEach { result ->
                if (result is ProgressResult.SuccessState && result.value.success == true) {
                    local.addDepositCheck(depositCheck)
                }
            }
    }

    override suspend fun getOcrResult(requestId: String): DataResult<CheckOcrResultEntity> {
        return remote.getCheckOcrResult(requestId).map { it.toDomainModel() }
    }

    override suspend fun fetchAmountLimits(
        forceRefresh: Boolean
    ): DataResult<DepositAmountLimitEntity> {
        // With forceRefresh false and a cached limit present, the method returns early and the
        // remote is never called.
        if (!forceRefresh) {
            val cachedAmountLimit = local.getCachedAmountLimit()
            if (cachedAmountLimit != null) {
                return DataResult.Success(cachedAmountLimit.toDepositAmountLimit())
            }
        }
        val response = remote.getDepositAmountLimit()
        // Only a successful response is cached. A failure keeps any earlier cached limit and is
        // passed through map to the caller.
        response.successOrNull()?.let {
            local.saveAmountLimit(it)
        }

        return response.map {
            it.toDepositAmountLimit()
        }
    }

    /**
     * True once a check was deposited from this app session.
     */
    override fun observeChecks(): Flow<Boolean> = local.depositChecks.map { it.isNotEmpty() }

    /**
     * The checks are held only locally, so there is nothing to reload.
     */
    override suspend fun refreshChecks() = Unit
}
