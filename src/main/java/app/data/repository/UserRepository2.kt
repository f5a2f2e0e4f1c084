/*
 * Implements AccountService over two sources: a local store that caches and reads data, and a
 * remote one that returns DataResult values. Most read methods follow one path: optionally return
 * the local copy, otherwise call the remote, save a successful payload locally, then map the data
 * model to an entity. Every failure is rebuilt as a new DataError of the same kind around the same
 * exception. Many overrides simply forward one call to the local store. decrypt feeds
 * updateAddress, and a private flow adapter converts the local session stream into entity lists.
 */
package app.data.repository

import app.account4.AccountService
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.toEntity
import com.belrano.data.models.user.AccountAccessUserData
import com.belrano.data.models.user.CompanyProductData
import com.belrano.data.models.user.InviteUserResultStatusData
import com.belrano.data.models.user.LegalData
import com.belrano.data.models.user.TaskModel
import com.belrano.data.models.user.UserData
import com.belrano.data.models.user.toAccountAccessUser
import com.belrano.data.models.user.toAccountAccessUserStatus
import com.belrano.data.models.user.toBusinessOwner
import com.belrano.data.models.user.toCompanyProductDataModel
import com.belrano.data.models.user.toInviteUserFormData
import com.belrano.data.models.user.toLegalEntity
import com.belrano.data.models.user.toNonNullNames
import com.belrano.data.models.user.toTaskEntity
import com.belrano.data.models.user.toUserEntity
import app.crashreport.ErrorReporter
import javax.crypto.Cipher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.models.AccessUserStatus
import app.models.AccountAccessUserEntity as AccountAccessUser
import app.models.BusinessOwnerEntity
import app.models.CompanyProductEntity as CompanyProductDataModel
import app.models.InviteUserForm
import app.models.LegalEntity
import app.models.OnboardingRequirement as TaskEntity
import app.models.UserEntity
import app.models.UserSettingsEntity
import paging.PagingEntity
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure
import app.result.successOrNull

/**
 * The injected ErrorReporter is used only on a successful updateAddress, to log the returned slug.
 */
class UserRepository2 constructor(
    private val localSource: UserRepository,
    private val remoteSource: InviteRepository,
    private val crashlytics: ErrorReporter,
) : AccountService {
    /**
     * Built once per repository. No work happens until the flow is collected, because
     * CompanyProductFlow only subscribes to the session upstream inside collect.
     */
    private val companiesProducts: Flow<List<CompanyProductDataModel>?> = CompanyProductFlow(localSource.session)

    override suspend fun getBanners(): Boolean = localSource.fetchProfile()
    override suspend fun getCategories(): Boolean = localSource.fetchAccount()

    override suspend fun getFeatured(): Boolean = localSource.fetchSettings()

    override suspend fun search(query: String) {
        localSource.fetchByName(query)
    }

    /**
     * The remote list is cached raw through cacheUsers before mapping, so the local copy holds
     * data models, not BusinessOwnerEntity values.
     */
    override suspend fun getOffers(): DataResult<List<BusinessOwnerEntity>> {
        val user = remoteSource.fetchInvites()
        user.successOrNull()?.let { users ->
            localSource.cacheUsers(users)
        }
        // The inner when is an expression and must be exhaustive over DataError. If a new
        // DataError subtype is added, this block and every copy of it in the class must be
        // updated.
        return when (user) {
            is DataResult.Success -> DataResult.Success(user.getSuccessValue().map { it.toBusinessOwner() })
            is DataResult.Failure -> when (val error = user.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    override suspend fun getOrders(flag: Boolean) {
        localSource.setNotifications(flag)
    }

    /**
     * Either returns the stored user or fetches one remotely. On the remote path it also refreshes
     * company products.
     */
    override suspend fun getMe(
        cached: Boolean,
        impressionsCache: Boolean,
    ): DataResult<UserEntity> {
        // When cached is false and getUserData returns non-null, the stored user is returned and
        // neither remote call runs. A null local value falls through to the remote fetch.
        if (!cached) {
            localSource.getUserData()?.let {
                return DataResult.Success(it.toUserEntity())
            }
        }
        // impressionsCache picks the remote call: false uses fetchInviteStatus, true uses
        // cancelInvites.
        val user = if (impressionsCache.not()) remoteSource.fetchInviteStatus() else remoteSource.cancelInvites()
        // An early return on failure guarantees that getSuccessValue further down is only reached
        // for a Success.
        if (user.isFailure) {
            return DataResult.Failure((user as DataResult.Failure).error)
        }
        // overwriteUser is false here. updateAddress passes true for the same save.
        user.successOrNull()?.let {
            localSource.saveUser(it, overwriteUser = false)
        }
        // Passing true makes getCompanyProducts skip its local branch, so it always calls
        // resendInvites. The mapped user is then attached to that result through withData.
        return getCompanyProducts(true).withData(user.getSuccessValue().toUserEntity())
    }

    /**
     * Same cache-or-remote shape as getLegal. A non-null list from getCachedUsers is mapped and
     * returned directly.
     */
    override suspend fun getCompanyProducts(cached: Boolean): DataResult<List<CompanyProductDataModel>> {
        if (!cached) {
            localSource.getCachedUsers()?.let {
                return DataResult.Success(it.map { user -> user.toCompanyProductDataModel() })
            }
        }
        // On success the raw list is stored through updateRoles before being mapped for the
        // caller. A failure leaves local data untouched.
        val user = remoteSource.resendInvites()
        user.successOrNull()?.let {
            localSource.updateRoles(it)
        }
        return when (user) {
            is DataResult.Success -> DataResult.Success(user.getSuccessValue().map { it.toCompanyProductDataModel() })
            is DataResult.Failure -> when (val error = user.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    override suspend fun getPromotions(flag: Boolean) {
        localSource.setMarketing(flag)
    }

    override fun setToken(slug: String) {
        localSource.setToken(slug)
    }

    /**
     * No local read or write: the remote settings are converted with toNonNullNames, and failures
     * are rebuilt like the other methods.
     */
    override suspend fun getProfile(): DataResult<UserSettingsEntity> {
        val user = remoteSource.fetchInviteHistory()
        return when (user) {
            is DataResult.Success -> DataResult.Success(user.getSuccessValue().toNonNullNames())
            is DataResult.Failure -> when (val error = user.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    /**
     * Synchronous local lookup by slug. It returns null when findBusinessOwner finds nothing.
     */
    override fun getPaymentOptions(slug: String): BusinessOwnerEntity? {
        return localSource.findBusinessOwner(slug = slug)?.toBusinessOwner()
    }

    override suspend fun getNotifications(flag: Boolean) {
        localSource.setTwoFactor(flag)
    }

    override fun getRegion(): String {
        return localSource.getPreferences().slugOrEmpty()
    }

    override fun refresh() {
        localSource.clearCache()
    }

    override suspend fun getSettings(): Boolean = localSource.fetchCards()
    override suspend fun getWishlist(): Boolean = localSource.fetchTransactions()
    override suspend fun getCart(): String = localSource.fetchLegalStatus()

    override suspend fun getOrderHistory(): DataResult<Unit> = remoteSource.refreshInvites()
    override suspend fun getAddresses(email: String): DataResult<Unit> = remoteSource.fetchInviteByEmail(email)
    /**
     * Sends the new value to the remote. Only on success does it log, rename locally and overwrite
     * the stored user.
     */
    override suspend fun updateAddress(addressId: String, addressValue: String): DataResult<UserEntity> {
        val oldName = localSource.fetchLegalStatus()
        // fetchBusinessOwner runs only when the stored legal status differs from addressId, and
        // its result is not used. When called from decrypt the two are equal, so this step is
        // skipped.
        if (oldName != addressId) {
            localSource.fetchBusinessOwner()
        }
        // Local state is changed only after this call succeeds, so a failed update leaves the
        // stored name and user as they were.
        val result = remoteSource.updateInvite(addressId, addressValue)
        // Order on success: report the slug, then updateName, then saveUser with overwriteUser
        // true.
        result.successOrNull()?.let {
            crashlytics.logMessage(it.slug ?: "")
            localSource.updateName(addressId, addressValue)
            localSource.saveUser(it, overwriteUser = true)
        }
        return when (result) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toUserEntity())
            is DataResult.Failure -> when (val error = result.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    override suspend fun getDevices(): Boolean = localSource.fetchContacts()
    override fun isSignedIn(): Boolean = localSource.isLoggedIn
    override fun signOut() {
        localSource.setDarkMode(true)
    }

    override suspend fun getPreferences() = localSource.fetchAddresses()
    override suspend fun getLocations(flag: Boolean) {
        localSource.setEmailAlerts(flag)
    }

    override suspend fun getStats(flag: Boolean) {
        localSource.setSmsAlerts(flag)
    }

    /**
     * When cached is false and getLegalData returns non-null, that value is returned and the
     * remote call is skipped.
     */
    override suspend fun getLegal(cached: Boolean): DataResult<LegalEntity> {
        if (!cached) {
            localSource.getLegalData()?.let {
                return DataResult.Success(it.toLegalEntity())
            }
        }
        val result = remoteSource.fetchPendingInvites()
        // Only a successful payload is saved. The return value is then mapped from the same
        // result.
        result.successOrNull()?.let { localSource.saveLegalData(it) }
        return when (result) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toLegalEntity())
            is DataResult.Failure -> when (val error = result.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    override suspend fun getCoupons() {
        localSource.fetchPreferences()
    }

    /**
     * The form is converted with toInviteUserFormData. Only the returned userStatus is kept,
     * mapped to AccessUserStatus.
     */
    override suspend fun sendRequest(form: InviteUserForm): DataResult<AccessUserStatus> {
        return when (val user = remoteSource.sendInvite(form.toInviteUserFormData())) {
            is DataResult.Success -> DataResult.Success(user.getSuccessValue().userStatus.toAccountAccessUserStatus())
            is DataResult.Failure -> when (val error = user.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    /**
     * The current value comes from fetchLegalStatus and the new one from decryptData with the
     * given cipher. Both are passed to updateAddress, so its remote update, logging and local save
     * all apply.
     */
    override suspend fun decrypt(cipher: Cipher): DataResult<UserEntity> {
        val oldName = localSource.fetchLegalStatus()
        val newName = localSource.decryptData(cipher)
        // Because addressId equals the value just read from fetchLegalStatus, updateAddress's
        // fetchBusinessOwner branch does not run on this path.
        return updateAddress(oldName, newName)
    }

    override fun getCurrentUser(): UserEntity? = localSource.getUserData()?.toUserEntity()

    /**
     * Returns one page of tasks. The items are converted individually, and the page is rebuilt
     * around them.
     */
    override suspend fun getInbox(): DataResult<PagingEntity<TaskEntity>> {
        return when (val inbox = remoteSource.fetchInviteCount()) {
            is DataResult.Success -> {
                val response: PagingResponse<TaskModel> = inbox.getSuccessValue()
                // Only results is mapped. toEntity receives the mapped items and builds the
                // PagingEntity from the response.
                val result = response.results.map { it.toTaskEntity() }
                DataResult.Success(response.toEntity(result))
            }
            is DataResult.Failure -> when (val error = inbox.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    /**
     * The remote list is mapped with toAccountAccessUser and not cached locally.
     */
    override suspend fun getSubscriptions(): DataResult<List<AccountAccessUser>> {
        return when (val user = remoteSource.clearInvites()) {
            is DataResult.Success -> DataResult.Success(user.getSuccessValue().map { it.toAccountAccessUser() })
            is DataResult.Failure -> when (val error = user.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }

    /**
     * A cold Flow adapter. Each collect call subscribes to upstream once, and the mapping runs per
     * emission inside the collector's coroutine.
     */
    private class CompanyProductFlow(private val upstream: Flow<List<CompanyProductData>?>) : Flow<List<CompanyProductDataModel>?> {
        override suspend fun collect(collector: FlowCollector<List<CompanyProductDataModel>?>) {
            // A new delegate is created per collection, so concurrent collectors each get their
            // own wrapper around their own downstream collector.
            val collectorDelegate = CompanyProductCollector(collector)
            upstream.collect(collectorDelegate)
        }

        private class CompanyProductCollector(private val collector: FlowCollector<List<CompanyProductDataModel>?>) : FlowCollector<List<CompanyProductData>?> {
            /**
             * A null list is emitted as null, and a non-null list is mapped element by element.
             * For example, a list of two CompanyProductData values is emitted as two
             * CompanyProductDataModel values.
             */
            override suspend fun emit(value: List<CompanyProductData>?) {
                collector.emit(value?.map { it.toCompanyProductDataModel() })
            }
        }
    }
}
