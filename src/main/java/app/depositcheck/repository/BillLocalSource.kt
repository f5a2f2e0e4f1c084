/*
 * Two MutableStateFlows hold the state. amountLimits maps the stored data model to an entity on
 * each emission, and every write replaces the whole value.
 */
package app.depositcheck.repository

import app.deposit4.DepositAmountLimitEntity
import app.deposit4.DepositCheckEntity
import com.belrano.data.models.depositcheck.DepositAmountLimitData
import com.belrano.data.models.depositcheck.toDepositAmountLimit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * In-memory cache of the deposit checks and the last deposit amount limit.
 */
class BillLocalSource {
    private val checks = MutableStateFlow<List<DepositCheckEntity>>(emptyList())
    private val limit = MutableStateFlow<DepositAmountLimitData?>(null)

    val depositChecks: Flow<List<DepositCheckEntity>> = checks
    /**
     * A null limit maps to null, so clearing the limit reaches collectors as null.
     */
    val amountLimits: Flow<DepositAmountLimitEntity?> = limit.map { it?.toDepositAmountLimit() }

    fun clear() {
        checks.value = emptyList()
        limit.value = null
    }

    fun clearDepositChecks() {
        checks.value = emptyList()
    }

    fun clearAmountLimits() {
        limit.value = null
    }

    fun addDepositCheck(depositCheck: DepositCheckEntity) {
        // Builds a new list rather than mutating the old one; duplicates are kept.
        checks.value = checks.value + depositCheck
    }

    /**
     * Returns the raw data model, not the mapped entity.
     */
    fun getCachedAmountLimit(): DepositAmountLimitData? = limit.value

    fun saveAmountLimit(amountLimit: DepositAmountLimitData) {
        limit.value = amountLimit
    }
}
