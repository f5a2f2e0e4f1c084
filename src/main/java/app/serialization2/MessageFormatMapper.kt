/*
 * Converts MessageFormat.FormatType values to and from strings, trying five format-type enums in
 * turn when parsing and reading each type's name when formatting.
 */
package app.serialization2

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat.ChoicesFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat.ChoicesResponseFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat.FormFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat.FormResponseFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.StaticContentFormatType

object MessageFormatMapper {

    @JvmStatic
    fun parseFormatType(value: String) : MessageFormat.FormatType {
        // Lookups run in the order StaticContent, Choices, ChoicesResponse, Form, FormResponse;
        // each yields null on no match so the elvis chain falls through, and a string matching
        // several enums resolves to the first.
        val formatType : MessageFormat.FormatType? =
            StaticContentFormatType.enumValueOfOrNull(value)
            ?: ChoicesFormatType.enumValueOfOrNull(value)
            ?: ChoicesResponseFormatType.enumValueOfOrNull(value)
            ?: FormFormatType.enumValueOfOrNull(value)
            ?: FormResponseFormatType.enumValueOfOrNull(value)

        if (formatType != null) {
            return formatType
        }

        // Reached only when all five lookups give null.
        throw Exception("Unsupported format type string: $value")
    }

    @JvmStatic
    fun formatTypeName(type: MessageFormat.FormatType) : String {
        // The when has no else, so a new FormatType subtype will not compile here until it gets a
        // branch.
        return when (type) {
            is StaticContentFormatType -> {
                type.name
            }
            is ChoicesFormatType -> {
                type.name
            }
            is ChoicesResponseFormatType -> {
                type.name
            }
            is FormFormatType -> {
                type.name
            }
            is FormResponseFormatType -> {
                // Only this branch writes scopedName instead of name; parseFormatType must accept
                // that form for the value to read back.
                type.scopedName
            }
        }
    }
}
