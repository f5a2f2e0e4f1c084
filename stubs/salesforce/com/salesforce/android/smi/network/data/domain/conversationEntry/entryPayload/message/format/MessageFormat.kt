// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

sealed interface MessageFormat {
    val formatType: FormatType

    sealed interface FormatType {
        interface EnumValueTypeHelper<T : FormatType> {
            fun enumValueOfOrNull(name: String): T?
        }
    }
}
