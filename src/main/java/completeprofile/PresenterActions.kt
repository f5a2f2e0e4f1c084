package completeprofile

import app.cardflow.CompleteProfileSelectionUiState
import app.cardflow.CompletionMode
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The complete-profile choice page's presenter: completing the profile for the user, or letting
 * the user complete it, in the issue-card and invite flows.
 */
interface PresenterActions : PresenterContract {
    val state: StateFlow<CompleteProfileSelectionUiState>

    fun onOptionSelected(option: CompletionMode)

    fun onPrimaryAction()

    fun onBack()
}
