// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

sealed interface FormFormat : MessageFormat {
    override val formatType: FormFormatType

    class InputsFormat(
        val formTitle: TitleItem.DefaultTitleItem,
        val message: TitleItem.DefaultTitleItem,
        val sections: List<InputSection>,
        val images: List<String>? = null,
    ) : FormFormat {
        override val formatType get() = FormFormatType.Inputs
    }

    enum class FormFormatType : MessageFormat.FormatType {
        Inputs;

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<FormFormatType> {
            override fun enumValueOfOrNull(name: String) = entries.firstOrNull { it.name == name }
        }
    }
}
