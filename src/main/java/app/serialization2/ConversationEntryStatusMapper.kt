/*
 * Converts ConversationEntryStatus to and from its integer value, delegating the reverse lookup to
 * the enum's own fromValue.
 */
package app.serialization2

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus

object ConversationEntryStatusMapper {

    @JvmStatic
    fun fromValue(value: Int) : ConversationEntryStatus {
        return ConversationEntryStatus.fromValue(value = value)
    }

    @JvmStatic
    fun toValue(status: ConversationEntryStatus) : Int {
        return status.value
    }

}
