package chat.options

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem

/** Sends the option the user picked as the reply. */
interface OptionSelectionHandler {
    fun onOptionSelected(optionItem: OptionItem)
}
