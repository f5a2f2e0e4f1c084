package forminput

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input

/**
 * Stored form inputs whose rows live in their own tables, linked to their section by parentSectionId.
 */
sealed class DatabaseInput {
    /**
     * A row of the DatabaseDatePickerInput table.
     */
    data class DatePickerInput(
        val parentSectionId: Long,
        val id: String,
        val label: String,
        val hintText: String?,
        val required: Boolean?,
        val dateFormat: String?,
        val startDate: String?,
        val minimumDate: String?,
        val maximumDate: String?,
        val inputType: Input.InputType = Input.InputType.DatePickerInput
    ) : DatabaseInput()
}
