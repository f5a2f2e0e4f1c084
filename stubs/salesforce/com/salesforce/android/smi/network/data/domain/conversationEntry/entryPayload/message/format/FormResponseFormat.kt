// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

sealed interface FormResponseFormat : MessageFormat {
    override val formatType: FormResponseFormatType

    class InputsFormResponseFormat(
        val formTitle: TitleItem,
        val inputValues: List<InputValue>,
    ) : FormResponseFormat {
        override val formatType get() = FormResponseFormatType.Inputs
    }

    class ResultFormResponseFormat(val result: FormResult) : FormResponseFormat {
        override val formatType get() = FormResponseFormatType.Result
    }

    /** [scopedName] keeps these names apart from [FormFormat.FormFormatType] when stored. */
    enum class FormResponseFormatType(val scopedName: String) : MessageFormat.FormatType {
        Inputs("FormResponseInputs"),
        Result("FormResponseResult");

        companion object : MessageFormat.FormatType.EnumValueTypeHelper<FormResponseFormatType> {
            override fun enumValueOfOrNull(name: String) = entries.firstOrNull { it.scopedName == name }
        }
    }
}
