/*
 * Carries a record reference id for a parent entry, whether it is complete, and optional notes.
 */
package entity.result

class FormRecordReference(
    val parentEntryId: String,
    val recordReferenceId: String,
    val complete: Boolean,
    val notes: String?
)
