/*
 * Fulfils SessionApi by reusing the inherited notification repository: scope exposes its
 * settingsFlow, every suspend override forwards to one inherited method and returns that result
 * unchanged, and refresh only clears local data.
 */
package data.settings

import app.account3.SessionApi
import app.notifications.model.AlertEntity
import app.fcm.FcmTokenRetriever
import app.notifications.mapper.AlertSettingsMapper
import app.slug.SlugData

/**
 * All dependencies go straight to the superclass; this class stores nothing itself.
 */
internal class SettingsRepositoryImpl(
    fcmTokenDataRetriever: FcmTokenRetriever,
    slugData: SlugData,
    localDataSource: LocalDataSource,
    remoteDataSource: RemoteDataSource,
    mapper: AlertSettingsMapper
) : NotificationRepository(fcmTokenDataRetriever, slugData, localDataSource, remoteDataSource, mapper), SessionApi {

    override val scope = settingsFlow

    override suspend fun loadFcmToken() = getFcmToken()

    override suspend fun setNotificationsEnabled(enable: Boolean) = fetchAlertSettings(enable)

    override suspend fun loadSlugData() = refreshToken()

    override suspend fun saveSettings(settings: AlertEntity) = updateAlertSettings(settings)

    /**
     * Clears only the local data source and makes no remote call itself.
     */
    override fun refresh() {
        localDataSource.clear()
    }

    override suspend fun fetchRemoteSettings() = syncToken()

    override suspend fun subscribeTo(topic: String) = getAlertSettings(topic)
}
