/*
 * Mixes synchronous access to cached and stored values, such as getUserData, saveUser and
 * setToken, with suspending fetch and update calls. None of the calls here return DataResult, and
 * six of the fetch calls report only a Boolean. session streams the company product list as a Flow
 * that may carry null.
 */
package app.data.repository

import app.slug.SlugData
import com.belrano.data.models.user.BusinessOwnerData
import com.belrano.data.models.user.CompanyProductData
import com.belrano.data.models.user.LegalData
import com.belrano.data.models.user.UserData
import javax.crypto.Cipher
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    /**
     * Stores BusinessOwnerData, while getCachedUsers returns CompanyProductData, so the two are
     * not a store-and-read pair on one type.
     */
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

    val isLoggedIn: Boolean

    fun saveLegalData(legalData: LegalData)

    fun saveUser(userData: UserData, overwriteUser: Boolean)

    fun setDarkMode(enabled: Boolean)

    fun setToken(token: String)

    suspend fun fetchProfile(): Boolean

    suspend fun fetchAccount(): Boolean

    suspend fun fetchByName(name: String)

    suspend fun fetchCards(): Boolean

    suspend fun fetchTransactions(): Boolean

    suspend fun fetchContacts(): Boolean

    suspend fun fetchAddresses(): String?

    suspend fun fetchPreferences()

    suspend fun fetchSettings(): Boolean

    suspend fun setNotifications(enabled: Boolean)

    suspend fun setMarketing(enabled: Boolean)

    suspend fun setEmailAlerts(enabled: Boolean)

    suspend fun setSmsAlerts(enabled: Boolean)

    suspend fun setTwoFactor(enabled: Boolean)

    /**
     * Either name may be null.
     */
    suspend fun updateName(firstName: String?, lastName: String?)

    suspend fun updateRoles(list: List<CompanyProductData>)

    suspend fun fetchLegalStatus(): String

    suspend fun fetchBusinessOwner()

    /**
     * The list is nullable, so collectors must treat null separately from an empty list.
     */
    val session: Flow<List<CompanyProductData>?>
}
