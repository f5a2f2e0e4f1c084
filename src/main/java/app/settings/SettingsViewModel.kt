/*
 * Builds the settings screen: on creation it loads products, feature flags, the user's role,
 * profile and settings, then assembles three destination lists into a SettingsInfo published on
 * mainState. The profile request runs concurrently with the role and settings checks. A missing or
 * unsupported role, or a failed settings load, ends in an error state with no data. Each section
 * builder picks items by role, flags and product predicates, and listOfNotNull drops the nulls, so
 * argument order is display order. logout only writes a false flag through the state repository.
 */
package app.settings

import app.account4.AccountService
import analytics.events2.SettingsEvents
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import chat.eligibility.ChatAvailabilityChecker
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.creditcard6.CreditCardAvailability
import entity.SettingsEntity
import app.flagsrepo.FeatureFlagsRepository
import app.flags3.FeatureFlag
import app.info.PackageInfoProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.logging.DebugLog
import app.models.AccountPredicates
import app.models.CompanyProductEntity
import app.models.UserRole
import app.models.UserSettingsEntity
import models.hasCreditCard
import models.hasDebitCard
import models.hasSubscription
import app.products.ProductsInteractor
import app.result.DataResult
import app.result.successOrNull
import settings.BillSelectorViewModel
import settings.SettingsRepository
import app.timing.StateRepository

internal class SettingsViewModel(
    packageInfoProvider: PackageInfoProvider,
    private val logoutInteractor: StateRepository,
    override val settingsAnalyticsEvents: SettingsEvents,
    private val settingsRepository: SettingsRepository,
    private val userRepository: AccountService,
    private val productsInteractor: ProductsInteractor,
    private val creditCardAvailabilityUseCase: CreditCardAvailability,
    private val salesForceChatAvailabilityUseCase: ChatAvailabilityChecker,
    private val featureFlagsRepository: FeatureFlagsRepository,
) : BaseViewModel(
    settingsAnalyticsEvents,
), BillSelectorViewModel {

    /**
     * Starts Empty and becomes Loading when init's coroutine begins. It then receives either an
     * error or the assembled SettingsInfo, unless the scope is cancelled first.
     */
    override val mainState = MutableStateFlow<AsyncState<SettingsInfo>>(AsyncState.Empty)

    /**
     * The app version is read once at construction and never updated afterwards.
     */
    override val secondaryState = MutableStateFlow(
        packageInfoProvider.appVersion,
    )

    init {
        viewModelScope.launch {
            mainState.emit(AsyncState.Loading())
            val companyProduct = productsInteractor.getCompanyProduct()
            val forceCompanyProduct = productsInteractor.getCreditCardProduct()

            val isPushEnabled = featureFlagsRepository.isFlagEnabled(FeatureFlag.PushNotifications)
            val isInviteUserEnabled = featureFlagsRepository.isFlagEnabled(FeatureFlag.InviteUser)

            // The profile fetch starts here so it overlaps the role and settings requests. Its
            // result is only awaited after both checks pass.
            val deferredEntities = async {
                userRepository.getProfile()
            }

            val role = userRepository.getCurrentUser()?.role

            // A null role, for example when getCurrentUser returns null, is rejected the same way
            // as any role outside these four. The message then reads "Unsupported User Role:
            // null".
            if (role == null || role !in setOf(
                    UserRole.Administrator,
                    UserRole.AuthorizedUser,
                    UserRole.AuthorizedAdminUser,
                    UserRole.Employee,
                )) {
                val errorMessage = "Unsupported User Role: $role"
                DebugLog.warning(errorMessage)
                mainState.emitError(Throwable(errorMessage))
                return@launch
            }

            val settingsResponse = settingsRepository.getSettings()

            // Any non-Success result aborts loading. Past this check the response is smart-cast,
            // so value is accessible.
            if (settingsResponse !is DataResult.Success) {
                DebugLog.warning("Error loading settings")
                mainState.emitError(Throwable("Error loading settings"))
                return@launch
            }

            val settings = settingsResponse.value

            // A failed profile load is not fatal: successOrNull yields null, and the Avatar then
            // gets empty first and last names.
            val userEntity = deferredEntities.await().successOrNull()

            val mainSection = buildSettingsItems(
                userSettingsEntity = settings,
                userRole = role,
                userEntity = userEntity,
                isPushEnabled = isPushEnabled,
                isInviteUserEnabled = isInviteUserEnabled,
            )

            // This single availability result feeds both the CreditCard item and the
            // isActionAllowed decision for TelreDor.
            val creditCardAvailable = creditCardAvailabilityUseCase.hasAvailableProducts()

            val menuItems = buildMenuItems(
                userRole = role,
                companyProduct = companyProduct,
                forceCompanyProduct = forceCompanyProduct,
                isActionAvailable = creditCardAvailable,
            )

            val documentsSection = fetchDocumentItems(userRole = role)

            mainState.emitData(
                SettingsInfo(
                    role = role,
                    userSectionItems = mainSection,
                    accountsSectionItems = menuItems,
                    generalSectionItems = documentsSection,
                ),
            )
        }
    }

    /**
     * Runs in viewModelScope, so the update is dropped if the ViewModel is cleared before it
     * completes.
     */
    override fun logout() {
        viewModelScope.launch {
            logoutInteractor.update(
                flag_state = false,
            )
        }
    }

    /**
     * The nullable receiver is passed straight to the product predicates. The result is true only
     * with a subscription and no credit card on companyProduct.
     */
    private fun CompanyProductEntity?.getToogleState(): Boolean =
        hasSubscription(this) && !hasCreditCard(this)

    @Suppress("ReturnCount")
    private fun isActionAllowed(
        userRole: UserRole,
        companyProduct: CompanyProductEntity?,
        forceCompanyProduct: CompanyProductEntity?,
        isActionAvailable: Boolean,
    ): Boolean {
        val hasActiveSubscription = hasSubscription(companyProduct)
        val hasActiveCreditCard = hasCreditCard(companyProduct)
        val forceHasDebitCard = hasDebitCard(forceCompanyProduct)

        val isAdministratorUser = AccountPredicates.isBusinessAdmin(userRole)
        val hasAvailableProductsOrSubscription = hasActiveSubscription || isActionAvailable
        val creditCardCannotBeApplied =
            hasActiveSubscription && hasActiveCreditCard && !isActionAvailable
        val alreadyHasOtherProducts =
            !hasActiveSubscription && isActionAvailable && forceHasDebitCard
        val alreadyHasAllProducts =
            hasActiveSubscription && hasActiveCreditCard && isActionAvailable && forceHasDebitCard
        return isAdministratorUser &&
            hasAvailableProductsOrSubscription &&
            !creditCardCannotBeApplied &&
            !alreadyHasOtherProducts &&
            !alreadyHasAllProducts
    }

    /**
     * Produces up to four account items in the order CheckingAccountDetails, DebitCard,
     * CreditCard, TelreDor. An employee with no qualifying products gets an empty list.
     */
    private fun buildMenuItems(
        userRole: UserRole,
        companyProduct: CompanyProductEntity?,
        forceCompanyProduct: CompanyProductEntity?,
        isActionAvailable: Boolean,
    ): List<SettingsDestination> {

        return listOfNotNull(
            if (!AccountPredicates.isEmployee(userRole)) {
                SettingsDestination.CheckingAccountDetails
            } else {
                null
            },
            if (companyProduct.getToogleState()) {
                SettingsDestination.DebitCard
            } else {
                null
            },
            if (isActionAvailable && !hasCreditCard(forceCompanyProduct)) {
                SettingsDestination.CreditCard
            } else {
                null
            },
            if (isActionAllowed(userRole, companyProduct, forceCompanyProduct, isActionAvailable)) {
                SettingsDestination.TelreDor
            } else {
                null
            },
        )
    }

    /**
     * Suspends because both the ViewDocument flag and chat availability are queried here. SignOut
     * is added unconditionally, so the list is never empty and SignOut is always last.
     */
    private suspend fun fetchDocumentItems(
        userRole: UserRole,
    ): List<SettingsDestination> {
        val documentsMenuItem = if (featureFlagsRepository.isFlagEnabled(FeatureFlag.ViewDocument) &&
            !AccountPredicates.isEmployee(userRole)
        ) {
            SettingsDestination.ViewDocuments
        } else {
            null
        }

        val chatMenuItem = if (salesForceChatAvailabilityUseCase.isChatAvailable()) {
            SettingsDestination.Chat
        } else {
            null
        }

        val helpAndContactItem = if (!AccountPredicates.isEmployee(userRole)) {
            SettingsDestination.HelpAndContact
        } else {
            null
        }

        return listOfNotNull(
            documentsMenuItem,
            chatMenuItem,
            helpAndContactItem,
            SettingsDestination.SignOut,
        )
    }

    @Suppress("NestedBlockDepth")
    private fun buildSettingsItems(
        userSettingsEntity: SettingsEntity,
        userRole: UserRole,
        userEntity: UserSettingsEntity?,
        isPushEnabled: Boolean,
        isInviteUserEnabled: Boolean,
    ): List<SettingsDestination> {
        return listOfNotNull(
            SettingsDestination.Avatar(
                firstName = userEntity?.firstName.orEmpty(),
                lastName = userEntity?.lastName.orEmpty(),
                businessName = userSettingsEntity.businessName.orEmpty(),
                role = userRole,
            ),
            if (AccountPredicates.isBusinessAdmin(userRole) || AccountPredicates.isEmployee(userRole)) {
                SettingsDestination.PersonalInfo
            } else {
                null
            },
            if (AccountPredicates.isBusinessAdmin(userRole)) {
                SettingsDestination.CompanyInfo
            } else {
                null
            },
            if (userRole == UserRole.Administrator && isInviteUserEnabled) {
                SettingsDestination.AccountAccess
            } else {
                null
            },
            SettingsDestination.SignInAndSecurity,
            if (isPushEnabled && !AccountPredicates.isEmployee(userRole)) {
                SettingsDestination.Notifications
            } else {
                null
            },
        )
    }
}
