package app.network.interceptors

import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import twofactor.MfaStateRepository

/**
 * Starts the MFA flow when the server answers 428 (MFA verification required): the MFA repository
 * loads the user's MFA details. The response is passed on unchanged. The repository comes through
 * a Provider because it is built on the network stack that holds this interceptor.
 */
class MfaInterceptor(private val mfaRepositoryProvider: Provider<MfaStateRepository>) : Interceptor {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == MFA_REQUIRED) {
            scope.launch { mfaRepositoryProvider.get().refresh() }
        }
        return response
    }

    private companion object {
        const val MFA_REQUIRED = 428
    }
}
