// Stands in for the Salesforce in-app messaging SDK's CoreClient (the UI kit calls it BusinessHoursSource): it talks to the in-memory MessagingServer.
package core

import android.content.Context
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.AttachmentConfiguration
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import dorveno.DorvenoFetcher
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import messagingserver.MessagingServer

class BusinessHoursSource private constructor(val configuration: Configuration) {
    internal var hiddenPreChatValuesProvider: DorvenoFetcher? = null
        private set
    private val connected = MutableStateFlow(false)
    private var stream: Job? = null

    /** The deployment's attachment settings: whether the end user may send files to the agent. */
    val endUserSession: AttachmentConfiguration get() = AttachmentConfiguration()

    fun createConversationService(conversationId: UUID): ConversationService =
        ConversationService(this, conversationId)

    fun registerHiddenPreChatValuesProvider(provider: DorvenoFetcher) {
        hiddenPreChatValuesProvider = provider
    }

    suspend fun fetchRemoteConfig(): Result<RemoteConfiguration> =
        Result.Success(MessagingServer.remoteConfiguration(configuration.developerName))

    suspend fun fetchBusinessHours(): Result<BusinessHoursInfo> =
        MessagingServer.businessHours(configuration.developerName)?.let { Result.Success(it) } ?: Result.Empty

    /** True while the client is started, as the SDK's event stream is connected. */
    fun businessHoursFlow(): StateFlow<Boolean> = connected.asStateFlow()

    fun start(scope: CoroutineScope) {
        stream = scope.coroutineContext[Job]
        connected.value = true
    }

    fun stop() {
        stream = null
        connected.value = false
    }

    /** Gives one client per configuration, as the SDK does, so a provider registered on it reaches every caller. */
    class Factory internal constructor() {
        fun create(context: Context, configuration: Configuration): BusinessHoursSource =
            synchronized(clients) { clients.getOrPut(configuration) { BusinessHoursSource(configuration) } }
    }

    companion object {
        private val clients = HashMap<Configuration, BusinessHoursSource>()

        fun factory(): Factory = Factory()

        fun registerDevice(context: Context, token: String) {
            MessagingServer.registerDevice(token)
        }
    }
}
