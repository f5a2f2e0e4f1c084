package chat.options

import app.ui.resources2.LauncherConfig
import chat.feed.TelleTixPagingState
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import kotlinx.coroutines.flow.StateFlow

/** What the options screen reads from the chat feed: its loaded entries, its view components, and the reply it sends. */
interface SharedViewModel {
    fun getChatState(): StateFlow<TelleTixPagingState>

    fun getNavigator(): LauncherConfig

    /** Sends the option the user picked as the reply. */
    fun onOptionSelected(optionItem: OptionItem)

    fun sendReply(optionItem: OptionItem) = onOptionSelected(optionItem)
}
