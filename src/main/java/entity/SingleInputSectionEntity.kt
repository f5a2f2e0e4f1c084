package entity

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection

/**
 * A row of the DatabaseSingleInputSection table; an [id] of 0 lets the database pick the row id.
 */
data class SingleInputSectionEntity(
    val parentEntryId: String,
    val nextSectionInputId: String?,
    val submitForm: Boolean?,
    val sectionType: InputSection.SectionType = InputSection.SectionType.SingleInputSection,
    val id: Long = 0L
)
