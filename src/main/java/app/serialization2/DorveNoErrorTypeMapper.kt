/*
 * Round-trips PreChatErrorType through its constant name; fromName uses valueOf, which throws
 * IllegalArgumentException for unknown names.
 */
package app.serialization2

import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType

object DorveNoErrorTypeMapper {

    @JvmStatic
    fun toName(status: PreChatErrorType) : String {
        return status.name
    }

    @JvmStatic
    fun fromName(value: String) : PreChatErrorType {
        return PreChatErrorType.valueOf(value = value)
    }
}
