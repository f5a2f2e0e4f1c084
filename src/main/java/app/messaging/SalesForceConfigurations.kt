/*
 * Builds the Salesforce core and UI configurations, then uses a lazily created, cached client to
 * register hidden pre-chat values; the device push token is registered separately through a static
 * call. A failure to create the client is reported as non-fatal and leaves the client null, so
 * pre-chat registration is skipped and creation is retried on the next call.
 */
package app.messaging

import android.content.Context
import app.account3.SessionApi
import app.crashreport.ErrorReporter
import app.result.successOrNull
import com.belrano.data.network.errors.BvNetworkError
import com.salesforce.android.smi.core.CoreConfiguration
import com.salesforce.android.smi.ui.UIConfiguration
import core.BusinessHoursSource
import java.net.MalformedURLException
import java.util.UUID

class SalesForceConfigurations(
    private val applicationContext: Context,
    private val bvCrashlytics: ErrorReporter,
    private val notificationsRepository: SessionApi
) {
    // Lazily created Salesforce core client, reused once created.
    private var coreClient: BusinessHoursSource? = null

    private fun getCoreClient(
        uiConfiguration: UIConfiguration
    ) : BusinessHoursSource? {
        // Once a client is cached it is reused, and any later UI configuration passed here is
        // ignored.
        if (coreClient == null) {
            try {
                coreClient = BusinessHoursSource.factory().create(applicationContext, uiConfiguration)
            } catch (e: Exception) {
                // report error to crashlytics
                bvCrashlytics.reportNonFatalError(
                    BvNetworkError.fromSalesForceFailure(
                        e,
                        "Failed to create CoreClient"
                    )
                )
            }
        }

        return coreClient
    }

    @Throws(MalformedURLException::class)
    fun createCoreConfiguration(): CoreConfiguration =
        CoreConfiguration(
            "https://sample-org.my.salesforce-scrt.example",
            "YOUR_ORGANIZATION_ID",
            "Messaging_for_App",
            false
        )

    fun createUiConfiguration(
        coreConfiguration: CoreConfiguration,
        conversationId: UUID
    ) = UIConfiguration(coreConfiguration, conversationId)

    fun setDorveNoDetails(
        uiConfig: UIConfiguration,
        email: String,
        product: String
    ) {
        // Nothing is registered when the client could not be created.
        getCoreClient(uiConfig)?.registerHiddenPreChatValuesProvider(
            DorveNoDetails(email, product)
        )
    }

    suspend fun registerNotificationToken() {
        // Device registration runs only if loading the token succeeds; a failed load is silently
        // skipped.
        notificationsRepository.loadFcmToken().successOrNull()?.let { token ->
            BusinessHoursSource.registerDevice(applicationContext, token)
        }
    }

}
