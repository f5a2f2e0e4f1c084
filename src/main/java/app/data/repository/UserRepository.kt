package app.data.repository

import app.slug.SlugData
import app.models.UserSettingsEntity
import app.result.DataResult
import com.belrano.data.models.user.AccountAccessUserData
import com.belrano.data.models.user.BusinessOwnerData
import com.belrano.data.models.user.CompanyProductData
import com.belrano.data.models.user.LegalData
import com.belrano.data.models.user.UserData
import javax.crypto.Cipher
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    fun cacheUsers(list: List<BusinessOwnerData>)

    fun clearCache()

    /**
     * The Cipher must be initialized before this call, or the decryption step fails.
     */
    suspend fun decryptData(cipher: Cipher?): String

    /**
     * Synchronous lookup, unlike fetchBusinessOwner, which suspends.
     */
    fun findBusinessOwner(slug: String): BusinessOwnerData?

    fun getCachedUsers(): List<CompanyProductData>?

    fun getLegalData(): LegalData?

    fun getPreferences(): SlugData

    fun getUserData(): UserData?

    fun isLoggedIn(): Boolean

    fun saveLegalData(legalData: LegalData)

    fun saveUser(userData: UserData, overwriteUser: Boolean)

    fun setDarkMode(enabled: Boolean)

    fun setToken(token: String)

    suspend fun fetchProfile(): DataResult<UserSettingsEntity>

    suspend fun fetchAccount(): Boolean

    suspend fun fetchByName(name: String?)

    suspend fun fetchCards(): DataResult<LegalData>

    suspend fun fetchTransactions(): DataResult<AccountAccessUserData>

    suspend fun fetchContacts(): DataResult<LegalData>

    suspend fun fetchAddresses(): Any?

    suspend fun fetchPreferences()

    suspend fun fetchSettings(): Boolean

    suspend fun setNotifications(enabled: Boolean)

    suspend fun setMarketing(enabled: Boolean)

    suspend fun setEmailAlerts(enabled: Boolean)

    suspend fun setSmsAlerts(enabled: Boolean)

    suspend fun setTwoFactor(enabled: Boolean)

    suspend fun updateName(firstName: String, lastName: String)

    suspend fun updateRoles(list: List<CompanyProductData>)

    suspend fun fetchLegalStatus(): String

    suspend fun fetchBusinessOwner()

    fun getSession(): Flow<List<CompanyProductData>?>
}
