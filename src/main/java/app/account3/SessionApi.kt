/*
 * Most of its suspend calls return a DataResult. The exceptions are fetchRemoteSettings, which
 * yields a SyncStatus, and subscribeTo, which yields a nullable AlertEntity. scope streams the
 * alert list, which may be null.
 */
package app.account3

import app.notifications.model.AlertEntity
import app.result.DataResult
import domain.SyncStatus
import kotlinx.coroutines.flow.Flow
import repository.RefreshableRepository

/**
 * The notifications repository: alert settings and the FCM token registration.
 */
interface SessionApi : RefreshableRepository {
    val scope: Flow<List<AlertEntity>?>

    suspend fun loadFcmToken(): DataResult<String>

    suspend fun setNotificationsEnabled(enable: Boolean): DataResult<List<AlertEntity>>

    suspend fun loadSlugData(): DataResult<Unit>

    suspend fun saveSettings(settings: AlertEntity): DataResult<Unit>

    suspend fun fetchRemoteSettings(): SyncStatus

    suspend fun subscribeTo(topic: String): AlertEntity?
}
