/*
 * Holds the deposit limit only in a field of this instance, never in the data store, while the
 * limit and status flows and both clear operations go straight to BvDataStore.
 */
package app.deposit.limit

import app.depositcheck.repository.DepositLimitRepository
import app.preferences.BvDataStore
import com.belrano.data.models.depositcheck.DepositAmountLimitData

/**
 * Simple in-memory + DataStore-backed implementation of [DepositLimitRepository].
 */
class DepositLimitStore(
    private val bvDataStore: BvDataStore
) : DepositLimitRepository {

    /**
     * Null means no limit is cached; it is lost when this instance is discarded.
     */
    private var cachedLimit: DepositAmountLimitData? = null

    override var depositAmountLimit: DepositAmountLimitData?
        get() = cachedLimit
        set(value) {
            cachedLimit = value
        }

    /**
     * Both flows are obtained once, when the store is constructed.
     */
    override val limitFlow = bvDataStore.limitFlow()
    override val statusFlow = bvDataStore.statusFlow()

    /**
     * This resets only the in-memory value and leaves limitFlow and the stored data unchanged.
     */
    override fun clearDepositAmountLimit() {
        cachedLimit = null
    }

    override suspend fun clearSensitiveData() {
        bvDataStore.clearSensitiveData()
    }

    override suspend fun clearBiometricData() {
        bvDataStore.clearBiometricData()
    }

}
