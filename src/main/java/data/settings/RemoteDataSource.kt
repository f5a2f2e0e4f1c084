/*
 * Runs each of its NotificationsApi requests through safeCall on the IO dispatcher from
 * DispatcherProvider, so callers receive DataResult values.
 */
package data.settings

import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.result.safeCall
import com.belrano.data.models.notifications.AlertSettingsData
import com.belrano.data.models.notifications.RegisterTokenRequestData
import com.belrano.data.models.notifications.UpdateAlertSettingsRequestData

class RemoteDataSource(
    private val api: NotificationsApi,
    private val dispatcherProvider: DispatcherProvider
) {
    suspend fun registerToken(request: RegisterTokenRequestData): DataResult<Unit> =
        safeCall(dispatcherProvider.io) { api.registerToken(request) }

    /**
     * The settings list is passed through unchanged inside the DataResult; nothing is cached here.
     */
    suspend fun fetchAlertSettings(): DataResult<List<AlertSettingsData>> =
        safeCall(dispatcherProvider.io) { api.getAlertSettings() }

    suspend fun updateAlertSettings(request: UpdateAlertSettingsRequestData): DataResult<Unit> =
        safeCall(dispatcherProvider.io) { api.updateAlertSettings(request) }
}
