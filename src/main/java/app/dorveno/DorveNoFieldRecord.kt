package app.dorveno

import com.salesforce.android.smi.network.data.domain.prechat.Labels
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType
import java.util.UUID

/**
 * A row of the DatabaseDorveNoField table: one pre-chat field of a conversation with the user's input.
 * [choiceListId] is set only for choice-list fields.
 */
data class DorveNoFieldRecord(
    val name: String,
    val order: Int,
    val labels: Labels,
    val type: PreChatFieldType,
    val required: Boolean,
    val maxLength: Int,
    val userInput: String,
    val errorType: PreChatErrorType,
    val hidden: Boolean,
    val conversationId: UUID,
    val choiceListId: String?
)
