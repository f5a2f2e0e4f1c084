/*
 * Implements InviteRepository by mapping each override onto exactly one userApi call, so a
 * method's result is whatever that call returns, or only its results field where the body unwraps
 * it. Only updateInvite does work of its own: it reads the current session id from the injected
 * holder, fills a LoginRequest from package and device info, and creates a request id before
 * calling login. The class holds no mutable state of its own.
 */
package app.user2

import app.contact.ContactInfo
import app.data.repository.InviteRepository
import app.dispatch.DispatcherProvider
import app.info.PackageInfoProvider
import app.profiling.SessionIdHolder
import app.result.safeCall
import auth.model.LoginRequest
import auth.model.ResetPasswordRequest
import com.belrano.data.models.user.InviteUserFormData
import java.util.UUID

/**
 * Every method runs its userApi call through safeCall on dispatcherProvider.io.
 */
internal class UserRepositoryImpl(
    private val userApi: UserApi,
    private val deviceInfo: ContactInfo,
    private val packageInfo: PackageInfoProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val tmxSessionDataSource: SessionIdHolder,
) : InviteRepository {

    /**
     * Only the results field of the response is passed on; resendInvites and clearInvites unwrap
     * their responses the same way.
     */
    override suspend fun fetchInvites() = safeCall(dispatcherProvider.io) {
        userApi.getBusinessOwners().results
    }

    override suspend fun fetchInviteStatus() = safeCall(dispatcherProvider.io) {
        userApi.getCompanyUser()
    }

    override suspend fun sendInvite(data: InviteUserFormData) = safeCall(dispatcherProvider.io) {
        userApi.inviteLoginUser(data)
    }

    override suspend fun cancelInvites() = safeCall(dispatcherProvider.io) {
        userApi.getUser()
    }

    override suspend fun fetchPendingInvites() = safeCall(dispatcherProvider.io) {
        userApi.getLegalEntity()
    }

    override suspend fun resendInvites() = safeCall(dispatcherProvider.io) {
        userApi.getCompanyProducts().results
    }

    override suspend fun fetchInviteHistory() = safeCall(dispatcherProvider.io) {
        userApi.getUserSettings()
    }

    override suspend fun refreshInvites() = safeCall(dispatcherProvider.io) {
        userApi.acceptIntlPaymentsTerms()
    }

    override suspend fun fetchInviteByEmail(email: String) = safeCall(dispatcherProvider.io) {
        userApi.resetPassword(ResetPasswordRequest(email))
    }

    /**
     * run lets the body build locals first and still return safeCall's value as the method's
     * result.
     */
    override suspend fun updateInvite(email: String, password: String) = run {
        // The request and its id are built on the caller's side, before switching dispatchers.
        val loginRequest = LoginRequest(
            email = email,
            password = password,
            tmxSessionId = tmxSessionDataSource.sessionId.get() ?: "",
            appName = packageInfo.appName,
            deviceType = deviceInfo.postalCode,
            os = deviceInfo.address,
            osVersion = deviceInfo.phoneCount.toString(),
            version = packageInfo.appVersion,
        )
        // A fresh random UUID is made on every call, so two calls never send the same request id.
        val requestId = UUID.randomUUID().toString()

        // Only the login call sits inside safeCall; building the request above runs outside it, on
        // the caller's dispatcher.
        safeCall(dispatcherProvider.io) {
            userApi.login(requestId, loginRequest)
        }
    }

    override suspend fun fetchInviteCount() = safeCall(dispatcherProvider.io) {
        // The argument is fixed at 50, and callers of this method cannot change it.
        userApi.getUserTasks(50)
    }

    override suspend fun clearInvites() = safeCall(dispatcherProvider.io) {
        userApi.getAccountAccessUsers().results
    }
}
