/*
 * Keeps the signed-in user's data in memory: the user, legal data, business owners and accounts.
 * Slugs go to the slug cache, flags go to the preferences data store, and crypto work goes to
 * `CryptoRepository`. `updateRoles` sends each account list to the `session` state flow.
 * `clearCache` resets the in-memory fields and the slug cache, but leaves the stored flags and the
 * session flow's value unchanged.
 */
package app.user

import app.biometric.password.CryptoRepository
import app.data.repository.UserRepository
import mfapush.MfaPushRepository
import app.preferences.AppPreferencesDataStore as BvDataStore
import session.UserSessionMonitor
import app.slug.SlugData
import com.belrano.data.models.user.BusinessOwnerData
import com.belrano.data.models.user.CompanyProductData
import com.belrano.data.models.user.LegalData
import com.belrano.data.models.user.UserData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import javax.crypto.Cipher

class UserRepositoryImpl(
    private val dataStore: BvDataStore,
    private val userAuthDataStore: CryptoRepository,
    private val slugDataCache: SlugData,
    private val mfaPushRepository: MfaPushRepository,
    private val userSessionMonitor: UserSessionMonitor
) : UserRepository {

    /**
     * These live only in memory and are lost when the process ends; `clearCache` sets all of them
     * to null.
     */
    private var user: UserData? = null
    private var accounts: List<CompanyProductData>? = null
    private var businessOwners: List<BusinessOwnerData>? = null

    /**
     * Only `setDarkMode` writes this; `clearCache` sets it to false through that method.
     */
    private var loggedIn = false
    override val isLoggedIn: Boolean
        get() = loggedIn

    /**
     * `session` returns this same flow. As a state flow it keeps only the latest list, and an
     * equal list is not sent again.
     */
    private val userState: MutableStateFlow<List<CompanyProductData>?> = MutableStateFlow<List<CompanyProductData>?>(null)
    override val session: MutableStateFlow<List<CompanyProductData>?>
        get() = userState

    /**
     * Stored flags, the conversation id and the MFA cache stay in place; `fetchBusinessOwner`
     * resets those.
     */
    override fun clearCache() {
        user = null
        _legalData = null
        accounts = null
        setDarkMode(false)
        businessOwners = null
        clearSlugCache()
    }

    override fun setDarkMode(darkMode: Boolean) {
        loggedIn = darkMode
    }

    /**
     * The biometric slug is saved only when biometrics are on, while the user slug is always set
     * when present. The session is marked active even if both slugs are null.
     */
    override fun saveUser(user: UserData, biometricEnabled: Boolean) {
        this.user = user
        user.slug?.let {
            if (biometricEnabled) {
                slugDataCache.saveBiometricSlug(it)
            }
            slugDataCache.setUserSlug(it)
        }
        user.companySlug?.let { slugDataCache.setCompanySlug(it) }
        userSessionMonitor.setActive(true)
    }

    override suspend fun fetchByName(
        name: String
    ) {
        // `fetchAddresses` reads this value back.
        dataStore.setSalesForceConversationId(name)
    }

    override fun findBusinessOwner(slug: String): BusinessOwnerData? {
        // Returns the first match if slugs repeat, and null when no owners are cached.
        return businessOwners?.firstOrNull { it.slug == slug }
    }

    /**
     * Each fetch suspends for the flow's first value. The setter pairs are:
     * `setEmailAlerts`→`fetchSettings`, `setSmsAlerts`→`fetchContacts`,
     * `setNotifications`→`fetchAccount`, `setMarketing`→`fetchCards`,
     * `setTwoFactor`→`fetchTransactions`, `fetchPreferences`→`fetchProfile`.
     */
    override suspend fun fetchSettings() = dataStore.observeSecuritySettingChanged.first()

    override suspend fun fetchContacts() = dataStore.observeFirstTimeInApp.first()

    override suspend fun fetchAddresses() = dataStore.observeSalesForceConversationId.first()

    override suspend fun fetchAccount() = dataStore.observeBiometricApproved.first()

    override suspend fun fetchCards() = dataStore.observeFirstTimeAskLocation.first()

    override suspend fun fetchTransactions() = dataStore.observeNotificationsPermissionDeclined.first()

    override suspend fun fetchProfile() = dataStore.observeFirstTimeAskLoginBiometrics.first()

    /** @return currently cached [UserData] */
    override fun getUserData(): UserData? = user

    private var _legalData: LegalData? = null

    /** Persist [LegalData] */
    override fun saveLegalData(legal: LegalData) {
        _legalData = legal
    }

    /** @return stored [LegalData] */
    override fun getLegalData(): LegalData? = _legalData

    /** Cache business owners */
    override fun cacheUsers(owners: List<BusinessOwnerData>) {
        businessOwners = owners
    }

    /** @return locally cached accounts */
    override fun getCachedUsers(): List<CompanyProductData>? = accounts

    override suspend fun setEmailAlerts(optIn: Boolean) {
        dataStore.setSecuritySettingChanged(optIn)
    }

    override suspend fun setSmsAlerts(optIn: Boolean) {
        dataStore.setFirstTimeInApp(optIn)
    }

    override suspend fun setNotifications(optIn: Boolean) {
        dataStore.setBiometricApproved(optIn)
    }

    override suspend fun setMarketing(optIn: Boolean) {
        dataStore.setFirstTimeAskLocation(optIn)
    }

    /** Enable or disable two-factor auth */
    override suspend fun setTwoFactor(enabled: Boolean) {
        dataStore.setNotificationsPermissionDeclined(enabled)
    }

    override suspend fun fetchPreferences() {
        dataStore.setFirstTimeAskLoginBiometrics(false)
    }

    /**
     * Sets only the user slug; unlike `saveUser`, it does not touch the company slug or the
     * session monitor.
     */
    override fun setToken(slug: String) = slugDataCache.setUserSlug(slug)

    override fun getPreferences() = slugDataCache

    fun clearSlugCache() = slugDataCache.clear()

    /**
     * Resets the biometric settings, the conversation id and the MFA push cache, in that order.
     */
    override suspend fun fetchBusinessOwner() {
        dataStore.resetBiometricSettings()
        dataStore.clearSalesForceConversationId()
        mfaPushRepository.clearCache()
    }

    // ============================
    // BIOMETRICS
    // ============================

    override suspend fun decryptData(cipher: Cipher?) = userAuthDataStore.initCipher(cipher) as String

    /**
     * `firstName` goes to `encrypt` and `lastName` goes to `deleteToken`; both results are
     * dropped.
     */
    override suspend fun updateName(firstName: String?, lastName: String?) {
        userAuthDataStore.encrypt(firstName)
        userAuthDataStore.deleteToken(lastName)
    }

    override suspend fun updateRoles(roles: List<CompanyProductData>) {
        // Collectors get the roles, and after this returns `getCachedUsers` gives the same list.
        session.emit(roles)
        this.accounts = roles
    }

    /**
     * As with `decryptData`, a result that is not a String makes the cast throw.
     */
    override suspend fun fetchLegalStatus() = userAuthDataStore.loadKeys() as String
}
