/*
 * Groups one conversation entry with the optional records tied to it, such as an attachment,
 * choices and their responses, a carousel, rich link, web view, form and form submission.
 */
package database.model

import app.database3.DatabaseAttachment
import app.database3.DatabaseCarouselWithRelated
import app.database3.DatabaseRichLink
import app.database3.DatabaseWebView
import database.form.DatabaseFormWithRelated
import entity.result.FormSubmission

/**
 * Every field except base is nullable, so an entry may come with none of these related records.
 */
data class DatabaseMessageWithRelated(
    val base: ConversationEntry2,
    val attachment: DatabaseAttachment?,
    val choices: List<DatabaseEntryPayloadChoiceWithRelated>?,
    val choicesResponse: List<DatabaseEntryPayloadChoiceResponseWithRelated>?,
    val carousel: DatabaseCarouselWithRelated?,
    val richLink: DatabaseRichLink?,
    val webView: DatabaseWebView?,
    val form: DatabaseFormWithRelated?,
    val formResponse: FormSubmission?
)
