/*
 * Gathers the resource ids of the messaging screens' texts in one object, so a screen reads each
 * string's id from a field here instead of naming the generated R class itself.
 */
package app.ui.resources2

import com.belrano.app.R

/** String resources of the messaging UI. */
object Strings {
    /**
     * Every field holds an Int resource id taken from R.string; the upper-case and camel-case
     * names differ only in spelling, not in kind.
     */
    val ERROR_TEXT = R.string.smi_error_text
    val FORM_RESPONSE_SENT = R.string.smi_form_response_sent
    val FORM_RECORDS_RESULT = R.string.smi_form_records_result
    val PARTICIPANT_ADDED = R.string.smi_participant_added
    val PARTICIPANT_REMOVED = R.string.smi_participant_removed
    val ROUTING_FAILED = R.string.smi_routing_failed
    val WAIT_TIME_LABEL = R.string.smi_wait_time_label
    val TRANSFER_MESSAGE = R.string.smi_transfer_message
    val UNKNOWN_ENTRY = R.string.smi_unknown_entry
    val EWT_UNDER_MINUTE = R.string.smi_ewt_under_minute
    val EWT_MINUTES = R.string.smi_ewt_minutes
    val defaultSelectText = R.string.smi_default_select_text
    val transcriptTitle = R.string.smi_transcript_title
    val shareTitle = R.string.smi_share_title
    val immersibleTitle = R.string.smi_immersible_title
    val immersibleBody = R.string.smi_immersible_body
    val immersibleVolumeUpBody = R.string.smi_immersible_volume_up_body
    val immersibleTripleClickBody = R.string.smi_immersible_triple_click_body
    val loading = R.string.smi_loading
    val saveLabel = R.string.smi_save_label
    val savedMessage = R.string.smi_saved_message
    val transcriptUnavailable = R.string.smi_transcript_unavailable
    val requiredFieldLabelFormat = R.string.smi_required_field_label_format
    val termsAndConditionsLabel = R.string.smi_terms_and_conditions_label
    val requiredFieldError = R.string.smi_required_field_error
    val emailFormatError = R.string.smi_email_format_error
    val numberFormatError = R.string.smi_number_format_error
    val phoneFormatError = R.string.smi_phone_format_error
    val termsNotAcceptedError = R.string.smi_terms_not_accepted_error
    /**
     * Points to the same resource as ChatStrings.titleRes, so changing that string changes both
     * titles.
     */
    val startStageTitle = R.string.smi_start_stage_title
    val submissionReceiptTitle = R.string.smi_submission_receipt_title
    val formLeaveMessage = R.string.smi_form_leave_message
    /**
     * The three leave actions map to the title, stay and leave resources in that order, so the
     * first action shows the title resource's text.
     */
    val formLeaveFirstAction = R.string.smi_form_leave_title
    val formLeaveSecondAction = R.string.smi_form_leave_stay
    val formLeaveThirdAction = R.string.smi_form_leave_leave
    /**
     * These two fields both come from the attachment viewer's resources: one for its label, one
     * for its title.
     */
    val renveNorLabel = R.string.smi_attachment_viewer_label
    val screenTitle = R.string.smi_attachment_viewer_title
}
