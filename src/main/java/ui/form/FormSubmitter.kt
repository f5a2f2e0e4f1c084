package ui.form

import app.chatui.EntryWrapper
import kotlinx.coroutines.Job

/** Finds a form message of the chat feed and sends the user's answers to it. */
interface FormSubmitter {
    fun findEntry(entryId: String): EntryWrapper.EntryVariantA?

    fun submitForm(entry: EntryWrapper): Job?
}
