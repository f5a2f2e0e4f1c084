/*
 * Builds a chat form screen in two layers: a route composable that creates a DorveNoFormViewModel
 * from shared state, and a stateless screen that draws whatever that model exposes. The route
 * collects the model's view mode, visible fields and submitted flag as lifecycle-aware state and
 * passes them down with callbacks. The model's completion lambda writes a status back into the
 * shared DorveNoSharedState before navigating to Start, so both objects take part in one flow.
 */
package app.dorveno

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chatui.SMIGlobalState
import app.ui.immersible.ScreenScaffold
import app.ui.resources2.ChatStrings
import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import theme.branding
import theme.icons
import ui.dorveno.form.FormFooter

@Composable
internal fun DorveNoRoute(
    globalState: SMIGlobalState,
    dorveNoMode: TelleTixDestination.DorveNo.DorveNoMode,
    sharedViewModel: DorveNoSharedState,
    onStartChat: () -> Unit = { globalState.navigate(TelleTixDestination.Start()) },
    onPopBack: () -> Unit = { globalState.navigate(TelleTixDestination.PopBackStack) },
    onExit: () -> Unit = globalState.onExit,
    openUrl: (String) -> Unit,
) {
    // Computed on every recomposition, but the factory lambda only sees the value from when the
    // view model was first created.
    val isSubmissionReceipt = dorveNoMode == TelleTixDestination.DorveNo.DorveNoMode.SubmissionReceipt

    val viewModel: DorveNoFormViewModel =
        viewModel(
            factory = object : ViewModelProvider.Factory {
                // The factory runs only when no DorveNoFormViewModel exists yet for this owner.
                // Later recompositions reuse that instance, so changes to the captured
                // dorveNoMode, shared state or callbacks after first creation are not seen.
                // valueOf throws IllegalArgumentException if a DorveNoMode name has no
                // DorveNoViewMode entry of the same name.
                @Suppress("unchecked_cast")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = (
                    DorveNoFormViewModel(
                        sharedViewModel.remoteConfig,
                        sharedViewModel.entries,
                        DorveNoViewMode.valueOf(dorveNoMode.name),
                        globalState.exitListener,
                    ) {
                        // A receipt screen resets the shared status to Unsubmitted, while any
                        // other mode marks it Submitted; in both cases navigation to Start follows
                        // only after the status is set.
                        if (isSubmissionReceipt) {
                            sharedViewModel.setStatus(DorveNoSharedState.SubmissionStatus.Unsubmitted)
                        } else {
                            sharedViewModel.setStatus(DorveNoSharedState.SubmissionStatus.Submitted)
                        }
                        onStartChat()
                    }
                    ) as T
            },
        )

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen shows the last value it received while in the background.
    val viewMode by viewModel.viewModeState.collectAsStateWithLifecycle()
    val visibleFields by viewModel.displayedFields.collectAsStateWithLifecycle()
    val submitted by viewModel.submittedState.collectAsStateWithLifecycle()

    // onSubmitForm calls submit and then submitForm on the same model in that order.
    DorveNoScreen(
        viewMode = viewMode,
        visibleFields = visibleFields,
        submitted = submitted,
        onSubmitForm = {
            viewModel.submit()
            viewModel.submitForm()
        },
        onClose = onPopBack,
        onExit = onExit,
        openUrl = openUrl,
    )
}

@Composable
internal fun DorveNoScreen(
    viewMode: DorveNoViewMode,
    visibleFields: List<FormField>,
    submitted: Boolean,
    onSubmitForm: () -> Unit,
    onClose: () -> Unit,
    onExit: () -> Unit,
    openUrl: (String) -> Unit,
) {
    val titleRes = ChatStrings.titleRes
    // ConversationStart pairs onExit with a close icon, and every other mode pairs onClose, a
    // back-stack pop by default, with a back icon.
    val onDismiss = if (viewMode != DorveNoViewMode.ConversationStart) onClose else onExit
    val button = if (viewMode != DorveNoViewMode.ConversationStart) {
        MaterialTheme.icons.backIcon()
    } else {
        MaterialTheme.icons.closeIcon()
    }
    // The logo id comes from the branding theme, so it changes with the active theme rather than
    // with the view mode.
    val logoId = MaterialTheme.branding.logo().id()

    ScreenScaffold(
        titleRes = titleRes,
        onDismiss = onDismiss,
        actionButton = button,
        logoId = logoId,
    ) {
            // Only the scaffold's content padding is used; the second lambda parameter is ignored.
            padding, _ ->
        val controller = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) makes the fields take all height the footer does not use, which keeps the
            // footer at the bottom.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ChatFormFields(
                    visibleFields = visibleFields,
                    submitted = submitted,
                    viewMode = viewMode,
                    openUrl = openUrl,
                )
            }

            // Hide the keyboard before submitting
            FormFooter(viewMode != DorveNoViewMode.SubmissionReceipt) {
                // The controller is null when no software keyboard controller is available, and
                // the safe call then skips hiding but still submits.
                controller?.hide()
                onSubmitForm()
            }
        }
    }
}
