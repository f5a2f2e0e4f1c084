// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input

sealed class InputSection(val sectionType: SectionType) {
    abstract fun validate(): Input.ValidationError?

    class SingleInputSection(
        val input: Input,
        val nextSectionInputId: String? = null,
        val submitForm: Boolean = false,
    ) : InputSection(SectionType.SingleInputSection) {
        override fun validate(): Input.ValidationError? = input.validate()
    }

    enum class SectionType { SingleInputSection }
}
