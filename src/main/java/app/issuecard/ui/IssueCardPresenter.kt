/*
 * Presents the profile-completion step of card issuance by turning the form view model's state
 * into a `CompleteProfileFormUiState` flow and sending the issuance request. Three collectors
 * started on `uiScope` drive it. Form state edits the UI fields, each view model effect submits
 * the current inputs, and each issuance result sets the submit button and the dialog in the
 * inherited `mutableDialogState`. The dialog button handlers then resend the request or pop, reset
 * or clear the `BackStack`, depending on which dialog was shown.
 */
package app.issuecard.ui

import address.ActionHolder
import address.visibleAction
import app.card.incident.CardScreenAction
import app.card.type.isVirtual
import app.cards4.CardIssueActions
import app.navigation.CardNavigatorView
import app.profile.completeform.CompleteProfileFormState
import app.cards4.ErrorDialogState
import app.cards4.InfoDialogState
import app.cards4.IssueCardShareSheet
import app.core.common.AsyncState
import app.core.common.InputUiState
import app.core.common.isData
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.issuecard.IssueCardRequestState
import app.ui.base.BasePresenter
import app.util.toBooleanOrFalse
import app.widgets.button.ButtonState
import calendar.BackStack
import calendar.DateScreen
import calendar.DurationFormatter
import calendar.ScreenView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import java.time.LocalDate

internal class IssueCardPresenter(
    private val router: BackStack,
    private val issueCardSharedViewModel: CardIssueActions,
    private val resourceProvider: DurationFormatter,
    private val addressController: ActionHolder,
    uiScope: CoroutineScope,
    viewModel: ScreenView<CompleteProfileFormState, Unit>,
    cardMainSharedViewModel: CardNavigatorView,
) : BasePresenter<ScreenView<CompleteProfileFormState, Unit>>(uiScope, viewModel), DateScreen {

    /**
     * The user name is read once at construction from the shared view model, empty when no user is
     * selected. A later change of selected user does not update this field.
     */
    private val uiState = MutableStateFlow(
        CompleteProfileFormUiState(
            issueCardSharedViewModel.state.value.selectedUser?.userFullName.orEmpty(),
            resourceProvider.getEmptyLabel(),
        ),
    )

    init {
        // The step is announced and the reminder added before any collector starts, so both use
        // the values present at construction.
        cardMainSharedViewModel.handleEvent(CardScreenAction.CardIssueStep.CompleteProfileForm)
        viewModel.addReminder(issueCardSharedViewModel.state.value.selectedUser)

        // Each form emission rewrites all four fields. A null field in the form state becomes null
        // here, and each error is formatted by a different `resourceProvider` method.
        viewModel.state.onEach {
            uiState.update { ui ->
                ui.copy(
                    dateOfBirth = it.dateOfBirth?.run {
                        InputUiState(
                            input = this.input,
                            errorMessage = resourceProvider.formatStart(this.error),
                        )
                    },
                    ssn = it.ssn?.run {
                        InputUiState(
                            input = this.input,
                            errorMessage = resourceProvider.formatEnd(this.error),
                        )
                    },
                    phoneNumber = it.phoneNumber?.run {
                        InputUiState(
                            input = this.input,
                            errorMessage = resourceProvider.formatDuration(this.error),
                        )
                    },
                    showAddress = it.showAddress,
                )
            }
        }.launchIn(uiScope)

        // The effect's value is ignored, so any emission submits. The inputs are read from
        // `viewModel.state.value` when the effect arrives. The casts assume the phone and SSN
        // inputs hold strings and the date input holds a `LocalDate`.
        viewModel.effect
            .onEach {
                issueCardSharedViewModel.issueDebitCard(
                    viewModel.state.value.phoneNumber?.input as String?,
                    viewModel.state.value.ssn?.input as String?,
                    viewModel.state.value.dateOfBirth?.input as LocalDate?,
                    addressController.visibleAction(),
                )
            }
            .launchIn(uiScope)

        // Every result updates both the button and the dialog. The shared error is reset only
        // after a Data result.
        issueCardSharedViewModel.observeResult()
            .onEach {
                updateLoadingState(it)
                mutableDialogState.value = it.toDialogUiState()
                if (it.isData()) {
                    issueCardSharedViewModel.resetError()
                }
            }
            .launchIn(uiScope)
    }

    /**
     * Error maps to the error dialog. Loading and any other non-Data state map to a default
     * config.
     */
    private fun AsyncState<IssueCardRequestState?>.toDialogUiState(): DialogConfig {
        return when (this) {
            is AsyncState.Data -> {
                // This cast assumes a Data result always carries a non-null request state.
                val data = data as IssueCardRequestState
                // Slugs that are both null compare equal, and a null `isVirtual` counts as false.
                // For example, matching slugs with a virtual card give `InfoDialogState`, while
                // matching slugs with a physical card give the share sheet.
                val isCurrentUserAuthorize =
                    data.selectedAccountAccessUser?.slug == data.myUser?.slug && data.cardMaterial?.isVirtual()
                        .toBooleanOrFalse()

                if (isCurrentUserAuthorize) {
                    InfoDialogState
                } else {
                    IssueCardShareSheet(
                        data.selectedAccountAccessUser?.firstName.orEmpty(),
                        data.missingAuthorizeUserInfo,
                    )
                }
            }

            is AsyncState.Error -> {
                ErrorDialogState
            }

            else -> {
                DialogConfig.DefaultDialogConfig()
            }
        }
    }

    /**
     * Only Loading shows the spinner, and every other state, including Error, returns the button
     * to idle.
     */
    private fun updateLoadingState(it: AsyncState<*>) {
        if (it is AsyncState.Loading) {
            uiState.update { state -> state.copy(submitButtonUiState = ButtonState.LoadingState) }
        } else {
            uiState.update { state -> state.copy(submitButtonUiState = ButtonState.IdleState) }
        }
    }

    /**
     * The base handling runs first, then the dialog type chooses the navigation. A generic dialog
     * pops one screen, and the success dialogs clear the back stack.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is ErrorDialogState -> {
                // Confirming the error dialog re-sends the issuance request with whatever inputs
                // the form holds at that moment.
                issueCardSharedViewModel.issueDebitCard(
                    viewModel.state.value.phoneNumber?.input as String?,
                    viewModel.state.value.ssn?.input as String?,
                    viewModel.state.value.dateOfBirth?.input as LocalDate?,
                    addressController.visibleAction(),
                )
            }

            is GenericDialogState -> {
                router.pop()
            }

            is IssueCardShareSheet,
            InfoDialogState,
            -> {
                router.clear()
            }

            else -> Unit
        }
    }

    override fun setDate(date: LocalDate) {
        viewModel.setSelectedDate(date)
    }

    override fun getState(): MutableStateFlow<CompleteProfileFormUiState> {
        return uiState
    }

    override fun getNavigator(): ActionHolder = addressController

    /**
     * The base handling runs before the back-stack change. Declining the error dialog leaves the
     * screen by popping rather than retrying.
     */
    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        when (dialogUiState) {
            is IssueCardShareSheet,
            InfoDialogState,
            -> {
                // The success dialogs reset the back stack on the second button and clear it when confirmed.
                router.reset()
            }

            ErrorDialogState -> {
                router.pop()
            }

            else -> Unit
        }
    }

    /**
     * The view model's loading flag is set to whether the address controller is currently visible.
     */
    override fun dismiss() {
        viewModel.setLoading(addressController.isVisible())
    }

    /**
     * Refresh does not reload data and pops one screen off the back stack.
     */
    override fun refresh() {
        router.pop()
    }

    /**
     * The string is passed to the view model unchanged.
     */
    override fun showTitle(ssn: String) {
        viewModel.setTitle(ssn)
    }

    /**
     * The string is forwarded unchanged to the view model's message.
     */
    override fun showMessage(phoneNumber: String) {
        viewModel.setMessage(phoneNumber)
    }
}
