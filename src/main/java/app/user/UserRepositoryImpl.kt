package app.user

import app.biometric.password.CryptoRepository
import app.data.repository.UserRepository
import app.mfa.MfaPushRepository
import app.preferences.BvDataStore
import session.UserSessionMonitor
import app.slug.SlugData
import com.belrano.data.models.user.BusinessOwnerData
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

    private var user: UserData? = null
    private var accounts: List<UserData?>? = null
    private var businessOwners: List<BusinessOwnerData>? = null

    private var loggedIn = false
    override val isLoggedIn: Boolean
        get() = loggedIn

    private val userState: MutableStateFlow<List<UserData?>?> = MutableStateFlow<List<UserData?>?>(null)
    override val session: MutableStateFlow<List<UserData?>?>
        get() = userState

    /**
     * isLoggedIn is reset to false through setDarkMode and slug data is wiped, but session keeps
     * its last emitted value.
     */
    override fun clearCache() {
        user = null
        _legalData = null
        accounts = null
        setDarkMode(false)
        businessOwners = null
        clearSlugCache()
    }

    /**
     * The value given here is what isLoggedIn reports.
     */
    override fun setDarkMode(darkMode: Boolean) {
        loggedIn = darkMode
    }

    /**
     * The biometric slug is saved only when biometricEnabled is true and the user has a slug. The
     * session monitor is marked active even when both slugs are null.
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
        name: String?
    ) {
        dataStore.setName(name)
    }

    /**
     * Null when owners were never cached, after clearCache, or when no slug matches. The first
     * match wins.
     */
    override fun findBusinessOwner(slug: String): BusinessOwnerData? {
        return businessOwners?.firstOrNull { it.slug == slug }
    }

    /**
     * Each fetch takes only the first value of the data store flow and suspends until one arrives.
     */
    override suspend fun fetchSettings() = dataStore.getSettings().first()

    override suspend fun fetchContacts() = dataStore.getContacts().first()

    override suspend fun fetchAddresses() = dataStore.getAddresses().first()

    override suspend fun fetchAccount() = dataStore.getAccount().first()

    override suspend fun fetchCards() = dataStore.getCards().first()

    override suspend fun fetchTransactions() = dataStore.getTransactions().first()

    override suspend fun fetchUserInfo() = dataStore.getUserInfo().first()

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
    override fun getCachedUsers(): List<UserData?>? = accounts

    override suspend fun setEmailAlerts(optIn: Boolean) {
        dataStore.setEmailAlerts(optIn)
    }

    override suspend fun setSmsAlerts(optIn: Boolean) {
        dataStore.setSmsAlerts(optIn)
    }

    override suspend fun setNotifications(optIn: Boolean) {
        dataStore.setNotifications(optIn)
    }

    override suspend fun setMarketing(optIn: Boolean) {
        dataStore.setMarketing(optIn)
    }

    /** Enable or disable two-factor auth */
    override suspend fun setTwoFactor(enabled: Boolean) {
        dataStore.setTwoFactor(enabled)
    }

    override suspend fun confirmBiometric() {
        dataStore.setBiometricEnabled(false)
    }

    override fun setToken(slug: String) = slugDataCache.setUserSlug(slug)

    override fun getPreferences() = slugDataCache

    fun clearSlugCache() = slugDataCache.clear()

    /**
     * Runs in order: owner, preferences, then the MFA refresh. An exception skips the later steps.
     */
    override suspend fun fetchBusinessOwner() {
        dataStore.fetchBusinessOwner()
        dataStore.fetchPreferences()
        mfaPushRepository.refresh()
    }

    // ============================
    // BIOMETRICS
    // ============================

    override suspend fun decryptData(cipher: Cipher?) = userAuthDataStore.initCipher(cipher)

    override suspend fun updateName(firstName: String?, lastName: String?) {
        userAuthDataStore.encrypt(firstName)
        userAuthDataStore.deleteToken(lastName)
    }

    /**
     * The session flow updates before accounts is stored, so a collector may still read the old
     * getCachedUsers value. A list equal to the current one is not redelivered by the StateFlow.
     */
    override suspend fun updateRoles(roles: List<UserData?>?) {
        session.emit(roles)
        this.accounts = roles
    }

    override suspend fun fetchLegalStatus() = userAuthDataStore.loadKeys()
}
