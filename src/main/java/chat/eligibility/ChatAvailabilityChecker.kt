/*
 * Decides whether chat can be offered. It needs eligible products and a current user with one of
 * three authorized roles, and returns false early before flags or settings are read if either
 * check fails. After that, both the SalesForceChat feature flag and the live chat setting must be
 * on.
 */
package chat.eligibility

import app.products.ProductsInteractor
import app.flagsrepo.FeatureFlagsRepository
import app.account4.AccountService
import app.flags3.FeatureFlag
import app.models.UserRole
import app.result.successOrNull
import settings.SettingsRepository

class ChatAvailabilityChecker(
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val settingsRepository: SettingsRepository,
    private val productsInteractor: ProductsInteractor,
    private val userRepository: AccountService
) {
    suspend fun isChatAvailable(): Boolean {
        if (!productsInteractor.hasEligibleProducts()) return false

        val user = userRepository.getCurrentUser()
        // A missing user, or a user with no role, makes chat unavailable.
        val userType = user?.role ?: return false

        val isUserAuthorized = userType in setOf(
            UserRole.Administrator,
            UserRole.AuthorizedAdminUser,
            UserRole.AuthorizedUser
        )

        if (!isUserAuthorized) return false

        val isSalesForceChatEnabled = featureFlagsRepository.isFlagEnabled(FeatureFlag.SalesForceChat)
        // If getSettings does not succeed, settings are null, which counts as the live chat
        // setting being off.
        val settings = settingsRepository.getSettings(false).successOrNull()
        val isSettingSalesForceChatEnabled = settings?.isSFLivechatEnabled == true

        return isSalesForceChatEnabled && isSettingSalesForceChatEnabled
    }
}
