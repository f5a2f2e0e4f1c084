/*
 * Connects a navigation destination to a form view model and draws the form screen.
 * FormMessageRoute reads an entry id from the back stack arguments, asks the shared FormSubmitter
 * for that entry and builds a FormMessageViewModel around it; without an id or a matching entry it
 * calls onExit instead. The collected state flows into the stateless FormMessageScreen, which
 * sends each user action back as a FormDirection through handleDirection. The screen shows either
 * the current single-input section or a leave prompt, so back presses and leave requests reach the
 * view model before anything exits.
 */
package ui.form

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.chatui.SMIGlobalState
import app.ui.form.FormDirection
import app.ui.form.FormMessageSectionContainer
import app.ui.immersible.ItemsState
import app.ui.immersible.ItemsTextStyle
import app.ui.immersible.screenScaffoldTitled
import app.ui.resources2.Strings as AppStrings
import appearance.ThemeLocal
import androidx.activity.compose.BackHandler
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.ui.internal.navigation.TelleTixDestination
import theme.getBranding

/**
 * The default parameters chain: onExit, entryId and viewModel are each computed from earlier
 * arguments, so a caller can override any step, for example by passing a view model directly.
 */
@Composable
fun FormMessageRoute(
    backStackEntry: NavBackStackEntry,
    globalState: SMIGlobalState,
    sharedViewModel: FormSubmitter,
    onExit: () -> Unit = { globalState.navigate(TelleTixDestination.TelleTix()) },
    entryId: String? = backStackEntry.arguments?.getString("entryId"),
    viewModel: FormMessageViewModel? = entryId?.let {
        // A null entryId, or an id that findEntry cannot resolve, yields a null view model and
        // sends the route down the exit branch.
        sharedViewModel.findEntry(it)?.let { entry ->
            viewModel<FormMessageViewModel>(
                factory = object : ViewModelProvider.Factory {
                    // The cast is unchecked because create is generic over T while it always
                    // builds a FormMessageViewModel.
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // The factory only runs when the current ViewModelStoreOwner holds no
                        // FormMessageViewModel yet, so recompositions keep the first instance and
                        // its section state.
                        return FormMessageViewModel(
                            entry,
                            submitForm = { sharedViewModel.submitForm(entry) },
                            dismissForm = onExit,
                        ) as T
                    }
                }
            )
        }
    },
) {
    if (viewModel != null) {
        // Lifecycle-aware collection pauses while the destination is below STARTED and resumes
        // with the latest StateFlow value.
        val leaveRequested by viewModel.leaveRequestedFlow.collectAsStateWithLifecycle()
        val progress by viewModel.progress.collectAsStateWithLifecycle()
        val currentSection by viewModel.currentSection.collectAsStateWithLifecycle()
        FormMessageScreen(
            title = viewModel.title,
            leaveRequested = leaveRequested,
            progress = progress,
            currentSection = currentSection,
            onDismissForm = onExit,
            onMoveSection = viewModel::handleDirection,
        )
    } else {
        // This runs as an effect, so it fires once when this branch enters composition while there
        // is no view model.
        LaunchedEffect(Unit) {
            onExit()
        }
    }
}

@Composable
fun FormMessageScreen(
    title: String,
    leaveRequested: Boolean,
    progress: Float,
    currentSection: Pair<Int, InputSection?>,
    onDismissForm: () -> Unit,
    onMoveSection: (FormDirection) -> Unit,
) {
    // System back is mapped to Leave rather than a plain pop, so the view model decides: the first
    // press raises the leave prompt and a second press dismisses the form.
    BackHandler(
        enabled = true,
        onBack = { onMoveSection(FormDirection.Leave) },
    )
    screenScaffoldTitled(
        title = title,
        onBack = { onMoveSection(FormDirection.Leave) },
        containerColor = getBranding(ThemeLocal).colors().backgroundColor(),
    ) { paddingValues, _ ->
        val section = currentSection.second
        val formSection = section as? InputSection.SingleInputSection
        val formCancelText = stringResource(AppStrings.formLeaveMessage)
        when {
            // The prompt covers both an explicit leave request and any section that is not a
            // SingleInputSection, including a null one.
            leaveRequested || formSection == null -> {
                ItemsState(
                    modifier = Modifier
                        .padding(paddingValues)
                        .semantics {
                            // Screen readers announce the same leave message that is shown as
                            // text.
                            contentDescription = formCancelText
                        },
                    message = formCancelText,
                    actionOne = stringResource(AppStrings.formLeaveFirstAction),
                    actionTwo = stringResource(AppStrings.formLeaveSecondAction),
                    actionThree = stringResource(AppStrings.formLeaveThirdAction),
                    actionThreeFun = onDismissForm,
                    actionTwoFun = { onMoveSection(FormDirection.CancelLeave) },
                    textStyle = ItemsTextStyle(
                        textColor = getBranding(ThemeLocal).colors().backgroundColor(),
                        lightText = getBranding(ThemeLocal).colors().secondaryTextColor(),
                        bold = getBranding(ThemeLocal).colors().primaryTextColor(),
                        italic = getBranding(ThemeLocal).colors().secondaryTextColor(),
                        border = getBranding(ThemeLocal).colors().borderColor(),
                        fullWidth = getBranding(ThemeLocal).colors().surfaceColor(),
                        alignCenter = getBranding(ThemeLocal).colors().accentColor(),
                    )
                )
            }

            else -> {
                // Every direction the section container emits goes back unchanged to the caller's
                // onMoveSection.
                FormMessageSectionContainer(
                    modifier = Modifier.padding(paddingValues),
                    progress = progress,
                    moveSection = onMoveSection,
                    formSection,
                )
            }
        }
    }
}
