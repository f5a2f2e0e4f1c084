/*
 * Decides whether push is enabled by combining a feature flag with the remote settings status from
 * the session API.
 */
package app.notifications2

import domain.SyncStatus
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import app.flags3.FeatureFlag
import app.account3.SessionApi

class FcmSyncUseCase(
    private val notificationsRepository: SessionApi,
    private val featureFlagsRepository: FeatureFlagsRepository,
) {
    suspend fun isPushEnabled(): Boolean {
        // A disabled flag returns false before any remote fetch.
        if (!featureFlagsRepository.isEnabled(FeatureFlag.PushNotifications)) {
            return false
        }

        return notificationsRepository.fetchRemoteSettings() == SyncStatus.Outdated
    }
}
