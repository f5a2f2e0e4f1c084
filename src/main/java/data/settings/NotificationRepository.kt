/*
 * Keeps push-notification alert settings and the device's FCM token in step between a local store
 * and a remote service. Settings are read from the local cache list, which is filled from the
 * remote source on a forced refresh or when it is empty; settingsFlow maps the cache's flow into
 * entities for observers. The current FCM token is compared with the value stored for the current
 * slug, and only a mismatch triggers registration.
 */
package data.settings

import app.fcm.FcmTokenRetriever
import app.notifications.mapper.AlertSettingsMapper
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.getSuccessValue
import app.result.isFailure
import app.result.isSuccess
import app.result.map as mapSuccess
import app.result.successOrNull
import com.belrano.data.models.notifications.AlertSettingsData
import com.belrano.data.models.notifications.RegisterTokenRequestData
import app.notifications.model.AlertEntity
import domain.SyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.slug.SlugData

abstract class NotificationRepository(
    private val fcmTokenRetriever: FcmTokenRetriever,
    private val slugData: SlugData,
    val localDataSource: LocalDataSource,
    private val remoteDataSource: RemoteDataSource,

    private val mapper: AlertSettingsMapper
) {
    companion object Companion {

    }

    private fun buildRegisterTokenRequest(token: String) =
        RegisterTokenRequestData(
            slug = slugData.slugOrEmpty(),
            token = token,
            type = "android"
        )

    /**
     * Each cache emission is mapped: a null list passes through as null, and null entries are
     * dropped before mapping, so [a, null] yields entities for a only.
     */
    val settingsFlow: Flow<List<AlertEntity>?> = AlertSettingsFlow(
        flow = localDataSource.getCacheFlow() as Flow<List<AlertSettingsData?>?>,
        repository = this
    )

    private class AlertSettingsFlow(
        private val flow: Flow<List<AlertSettingsData?>?>,
        private val repository: NotificationRepository
    ) : Flow<List<AlertEntity>?> {
        override suspend fun collect(collector: FlowCollector<List<AlertEntity>?>) {
            flow.collect(MappingCollector(collector, repository))
        }

        private class MappingCollector(
            private val collector: FlowCollector<List<AlertEntity>?>,
            private val repository: NotificationRepository
        ) : FlowCollector<List<AlertSettingsData?>?> {
            override suspend fun emit(value: List<AlertSettingsData?>?) {
                collector.emit(value?.let { repository.mapper.toEntities(it.filterNotNull()) })
            }
        }
    }

    private suspend fun registerToken(token: String): DataResult<Unit> {

        // The stored value is cleared before the request, so a failed registration leaves no
        // stored token; the next hasMatchingValue check then fails and refreshToken registers
        // again.
        localDataSource.resetStoredValue()
        return remoteDataSource.registerToken(buildRegisterTokenRequest(token))
            .also {
                if (it.isSuccess()) localDataSource.saveValue(slugData.slugOrEmpty(), token)
            }
            .mapSuccess { }
    }

    protected suspend fun getAlertSettings(configSlug: String): AlertEntity? {
        val cache = localDataSource.getCachedList() as List<AlertSettingsData>?
        if (cache.isNullOrEmpty()) fetchAlertSettings(true)
        return (localDataSource.getCachedList() as List<AlertSettingsData>?)?.find { it.configSlug == configSlug }
            ?.let { mapper.toEntity(it) }
    }

    protected suspend fun getFcmToken() = fcmTokenRetriever.fetchToken()

    protected suspend fun syncToken(): SyncStatus {
        val tokenResult = fcmTokenRetriever.fetchToken()
        // A token that cannot be fetched counts as Outdated rather than as an error.
        if (tokenResult.isFailure()) return SyncStatus.Outdated
        return if (localDataSource.hasMatchingValue(
                slugData.slugOrEmpty(),
                tokenResult.getSuccessValue()
            )
        ) SyncStatus.Synced else SyncStatus.Outdated
    }

    /**
     * With refresh false, any non-null cache, even an empty list, is returned without a network
     * call; otherwise the remote list is cached only on success, and a failure is passed on
     * through mapSuccess.
     */
    protected suspend fun fetchAlertSettings(refresh: Boolean): DataResult<List<AlertEntity>> =
        (localDataSource.getCachedList() as List<AlertSettingsData>?)
            .takeIf { !refresh }
            ?.let { cached -> DataResult.Success(mapper.toEntities(cached)) }
            ?: remoteDataSource.fetchAlertSettings().also { response ->
                response.successOrNull()?.let { data ->
                    localDataSource.setCachedList(
                        data
                    )
                }
            }.mapSuccess(mapper::toEntities)

    protected suspend fun refreshToken(): DataResult<Unit> {
        val currentTokenResult = fcmTokenRetriever.fetchToken()

        // The failure is rewrapped as GeneralError carrying the retriever's exception.
        if (!currentTokenResult.isSuccess()) return DataResult.Failure(
            DataError.GeneralError(currentTokenResult.exceptionOrNull())
        )
        val currentToken = currentTokenResult.data
        //if this token is still valid, do nothing
        if (localDataSource.hasMatchingValue(
                slugData.slugOrEmpty(),
                currentToken
            )
        ) return DataResult.Success(Unit)
        //otherwise register the new token on the server
        else return registerToken(currentToken)
    }

    /**
     * After a successful update the settings are refetched to rewrite the cache; the refetch's
     * outcome is discarded and the update's own result is returned.
     */
    protected suspend fun updateAlertSettings(alertEntity: AlertEntity): DataResult<Unit> =
        remoteDataSource.updateAlertSettings(mapper.toUpdateRequest(alertEntity))
            .also { response -> if (response.isSuccess()) fetchAlertSettings(true) }
}
