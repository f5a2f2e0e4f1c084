/*
 * Account repository contract with refresh support. Several getters suspend and wrap their result
 * in a DataResult, while others return only a Boolean, a String or nothing. getPaymentOptions,
 * getCurrentUser, getRegion, setToken, isSignedIn and signOut do not suspend.
 */
package app.account4

import app.models.AccessUserStatus
import app.models.AccountAccessUserEntity
import app.models.BusinessOwnerEntity
import app.models.CompanyProductEntity
import app.models.InviteUserForm
import app.models.LegalEntity
import app.models.OnboardingRequirement
import app.models.UserEntity
import app.models.UserSettingsEntity
import app.result.DataResult
import javax.crypto.Cipher
import paging.PagingEntity
import repository.RefreshableRepository

interface AccountService : RefreshableRepository {
    suspend fun getBanners(): Boolean

    suspend fun getCategories(): Boolean

    suspend fun getFeatured(): Boolean

    suspend fun search(query: String)

    suspend fun getAddresses(email: String): DataResult<Unit>

    suspend fun getCart(): String

    /**
     * cached defaults to false. getLegal and getMe take the same flag with the same default.
     */
    suspend fun getCompanyProducts(cached: Boolean = false): DataResult<List<CompanyProductEntity>>

    suspend fun getCoupons()

    suspend fun getDevices(): Boolean

    suspend fun getInbox(): DataResult<PagingEntity<OnboardingRequirement>>

    suspend fun getLegal(cached: Boolean = false): DataResult<LegalEntity>

    suspend fun getLocations(flag: Boolean)

    /**
     * impressionsCache has no default, so every caller must pass it even when cached is left at
     * false.
     */
    suspend fun getMe(cached: Boolean = false, impressionsCache: Boolean): DataResult<UserEntity>

    suspend fun getNotifications(flag: Boolean)

    /**
     * Looks up by slug without suspending and returns a nullable BusinessOwnerEntity.
     */
    fun getPaymentOptions(slug: String): BusinessOwnerEntity?

    suspend fun getPreferences(): Any?

    suspend fun getProfile(): DataResult<UserSettingsEntity>

    suspend fun getPromotions(flag: Boolean)

    fun getCurrentUser(): UserEntity?

    fun getRegion(): String

    suspend fun getOffers(): DataResult<List<BusinessOwnerEntity>>

    suspend fun getOrderHistory(): DataResult<Unit>

    suspend fun getOrders(flag: Boolean)

    suspend fun getSettings(): Boolean

    suspend fun getStats(flag: Boolean)

    suspend fun getSubscriptions(): DataResult<List<AccountAccessUserEntity>>

    /**
     * setToken and signOut do not suspend and return no result to check.
     */
    fun setToken(slug: String)

    suspend fun getWishlist(): Boolean

    /**
     * Both arguments are plain strings, and the updated UserEntity comes back inside the
     * DataResult.
     */
    suspend fun updateAddress(addressId: String, addressValue: String): DataResult<UserEntity>

    fun isSignedIn(): Boolean

    fun signOut()

    /**
     * Suspends while using the given Cipher, which the caller supplies already set up.
     */
    suspend fun decrypt(cipher: Cipher): DataResult<UserEntity>

    /**
     * Sends an InviteUserForm and returns the resulting AccessUserStatus inside a DataResult.
     */
    suspend fun sendRequest(form: InviteUserForm): DataResult<AccessUserStatus>
}
