package app.messaging

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.crashreport.ErrorReporter
import app.logging.FlowCombine
import androidx.navigation.toRoute
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import chat.SalesforcePresenter
import chat.eligibility.ChatAvailabilityChecker
import chat.eligibility.ConversationStarter
import com.belrano.app.ui.navigation.Page
import com.belrano.data.network.errors.BvNetworkError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Moves state from Empty to Loading, then to Data with the messaging UI or Error, or back to Empty
 * with one event when chat cannot be shown.
 */
class MessagingViewModel(
    private val salesForceConfigurations: SalesForceConfigurations,
    private val salesForceConversationParamsUseCase: ConversationStarter,
    private val salesForceChatAvailabilityUseCase: ChatAvailabilityChecker,
    private val bvCrashlytics: ErrorReporter,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel(), SalesforcePresenter {
    override val events: MutableSharedFlow<Unit> = FlowCombine.newDropLatestFlow()
    override val state = MutableStateFlow<AsyncState<Any>>(AsyncState.Empty)

    init {
        viewModelScope.launch {
            // Loading is set before the suspend availability check, so observers see progress
            // during that call.
            state.value = AsyncState.Loading()
            if (salesForceChatAvailabilityUseCase.isChatAvailable()) {
                initMessagingConfig()
            } else {
                events.emit(Unit)
                state.value = AsyncState.Empty
            }
        }
    }

    /**
     * Any exception other than cancellation from configuration, conversation creation or UI building
     * is reported as non-fatal and ends in AsyncState.Error, while a null conversation ID ends quietly
     * in Empty.
     */
    private suspend fun initMessagingConfig() {
        try {
            // Create the core configuration and fetch the conversation parameters
            val coreConfiguration = salesForceConfigurations.createCoreConfiguration()
            val conversationParams = salesForceConversationParamsUseCase.createConversation()
            val conversationId = resolveConversationId(conversationParams)

            // A conflicting saved ID ends like unavailable chat, before any UI configuration or
            // pre-chat setup.
            if (conversationId == null) {
                events.emit(Unit)
                state.value = AsyncState.Empty
                return
            }

            val uiConfiguration = salesForceConfigurations.createUiConfiguration(coreConfiguration, conversationId)
            // Set the dorveno details
            salesForceConfigurations.setDorveNoDetails(
                uiConfiguration,
                conversationParams.userEmail,
                conversationParams.product
            )
            // Build the messaging UI from the UI configuration
            val messagingUi = com.salesforce.android.smi.ui.UIClient.getDefaultTheme().createUi(uiConfiguration)
            // Update state
            state.value = AsyncState.Data(messagingUi)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // report error to crashlytics
            bvCrashlytics.reportNonFatalError(
                BvNetworkError.fromSalesForceFailure(
                    e,
                    "Failed to init messaging config"
                )
            )
            // handle error when loading messaging page
            state.value = AsyncState.Error(e)
        }
    }

    // Only use the new conversation ID if the saved one is null, empty or matches the new one
    private fun resolveConversationId(conversationParams: ConversationStarter.ConversationParams): UUID? {
        val chatPage = savedStateHandle.toRoute<Page.Chat>()
        val savedConversationId = chatPage.conversationId
        val newConversationId = conversationParams.conversationId

        // The match is an exact string match against UUID.toString(), which is lowercase, so an
        // uppercase saved ID counts as different and yields null.
        return if (savedConversationId.isNotNullOrEmpty() && savedConversationId != newConversationId.toString()) {
            null
        } else {
            newConversationId
        }
    }
}
