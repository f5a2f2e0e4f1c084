// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem

sealed class InputValue(val inputValueType: InputValueType) {
    abstract val inputId: String
    abstract val inputlabel: TitleItem?

    class SingleInputValue(
        override val inputId: String,
        override val inputlabel: TitleItem?,
        val value: Value,
    ) : InputValue(InputValueType.SingleInputValue)

    class SelectedOptionsInputValue(
        override val inputId: String,
        override val inputlabel: TitleItem?,
        val selectedOptions: List<OptionItem.SelectionsOptionItem>,
    ) : InputValue(InputValueType.SelectedOptionsInputValue)

    enum class InputValueType { SingleInputValue, SelectedOptionsInputValue }
}
