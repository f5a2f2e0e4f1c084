/*
 * Holds the navigation and leave state for one form entry. The entry is narrowed to a form message
 * with input content, and its sections become an index-addressed list; currentSection pairs an
 * index with its section, progress is derived from that index, and leaveRequestedFlow marks a
 * pending leave. handleDirection is the single public entry point that moves between sections,
 * toggles the leave prompt, or submits and then dismisses.
 */
package ui.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accounts.convert.getMessage
import app.chatui.EntryWrapper
import app.ui.form.FormDirection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import app.chatui.EntryWrapper as TelleTixEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

class FormMessageViewModel(
    telleTixEntry: TelleTixEntry,
    private val submitForm: () -> Unit,
    private val dismissForm: () -> Unit,
) : ViewModel() {
    private val formMessage = (telleTixEntry as? EntryWrapper.EntryVariantA)?.getMessage() as? Message.FormMessage
    private val formFormat = formMessage?.content as? FormFormat.InputsFormat
    private val sections = formFormat?.sections
    /**
     * An empty section list gives -1 here, and a missing one gives 0.
     */
    private val lastSectionIndex = sections?.let { it.size - 1 } ?: 0
    val title = formFormat?.formTitle?.title ?: ""
    private val _currentSection = MutableStateFlow<Pair<Int, InputSection?>>(
        0 to sections?.firstOrNull()
    )
    val currentSection = _currentSection.asStateFlow()
    private val _leaveRequested = MutableStateFlow(false)
    val leaveRequestedFlow = _leaveRequested.asStateFlow()
    /**
     * With four sections lastSectionIndex is 3, so index 1 yields 1/3, about 0.33; with a single
     * section the guard keeps progress at 0 instead of dividing by zero.
     */
    val progress = currentSection.transform {
        val pos = if (lastSectionIndex > 0) it.first.toFloat() / lastSectionIndex else 0F
        emit(pos)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 0F)


    private fun cancelLeave() {
        _leaveRequested.value = false
    }

    /**
     * Leaving takes two calls: the first only sets the flag so the screen shows the prompt, and a
     * call made while the flag is set dismisses the form.
     */
    private fun onLeave() {
        val shouldLeave = _leaveRequested.value
        when {
            shouldLeave -> dismissForm()
            !shouldLeave -> {
                _leaveRequested.value = true
            }
        }
    }

    private fun moveToNextSection() {
        // A section can name the input of the section to jump to; without such a reference the
        // next index is used, clamped to the last section.
        val nextSectionFilter = (_currentSection.value.second as? InputSection.SingleInputSection)
            ?.nextSectionInputId
        // -1 when no section holds the referenced input
        var sectionIndex = nextSectionFilter?.let { filter ->
            sections?.indexOfFirst {
                (it as? InputSection.SingleInputSection)?.input?.id == filter
            }
        }
        if (sectionIndex == null) {
            sectionIndex = (_currentSection.value.first + 1).takeIf { it <= lastSectionIndex } ?: lastSectionIndex
        }
        _currentSection.value = sectionIndex to sections?.getOrNull(sectionIndex)
    }

    private fun moveToPreviousSection() {
        // Going back from the first section is treated as a leave request instead of a move.
        if (_currentSection.value.first == 0) {
            onLeave()
            return
        }
        val currentSectionIndex = (_currentSection.value.first - 1).takeIf { it >= 0 } ?: 0
        _currentSection.value = currentSectionIndex to sections?.getOrNull(currentSectionIndex)
    }

    private fun submit() {
        // Submission is followed straight away by dismissal, so every Submit closes the form.
        submitForm()
        dismissForm()
    }

    fun handleDirection(direction: FormDirection) {
        when (direction) {
            FormDirection.CancelLeave -> cancelLeave()
            FormDirection.Leave -> onLeave()
            FormDirection.Back -> moveToPreviousSection()
            FormDirection.Next -> moveToNextSection()
            FormDirection.Submit -> submit()
        }
    }

    companion object
}
