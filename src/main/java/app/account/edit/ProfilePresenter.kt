/*
 * Connects an invite-user form's view callbacks to an `InviteUserContract` view model and keeps
 * one `InviteUserUiState` in `state`. View callbacks only forward values to view-model setters, or
 * send the user on through the router. Going the other way, `init` collects the view model's flows
 * and folds each emission into `state` through one `AccountEditReducer` function. Each update
 * reads `state.value`, builds a new state and commits it with `compareAndSet`, retrying on
 * conflict. An emission on `events` triggers navigation chosen by the current `employee` value.
 */
package app.account.edit

import app.account.access.AccessContract
import app.account.access.AdditionalUsersNavigation as AccessRouter
import app.account.access.InviteUserContract
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.MutableStateFlow
import invite.ui.InviteUserUiState

class ProfilePresenter(
    viewModel: InviteUserContract,
    uiScope: CoroutineScope,
    private val flowRouter: AccessRouter,
    private val mapper: AccountEditReducer,
) : BasePresenter<InviteUserContract>(uiScope, viewModel = viewModel),
    AccessContract {
    /**
     * Starts from a default `InviteUserUiState` and is changed only through the mapper, so every
     * field in it comes from the view model's flows.
     */
    override val state: MutableStateFlow<InviteUserUiState> = MutableStateFlow(InviteUserUiState())

    override fun setDarkMode(darkMode: Boolean) {
        viewModel.setEmployee(darkMode)
    }

    /**
     * This runs synchronously before any collector is launched, so every later mapper call starts
     * from a state that already holds the role items.
     */
    init {
        // Retry until the new state replaces the one it was computed from.
        do {
            val itemPackUiState = state.value
        } while (!state.compareAndSet(itemPackUiState, mapper.withRoleItems(itemPackUiState)))

        // `combine` waits until both flows have emitted, then fires on every change of either. A
        // new `prefilled` value therefore also re-applies the latest first-name value.
        combine(viewModel.firstName, viewModel.prefilled) { err, enabled ->
                    err to enabled
                }.onEach { (err, enabled) ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withFirstName(itemUiState, err, enabled)))
            }.launchIn(uiScope)

        combine(viewModel.lastName, viewModel.prefilled) { lastNameError, enabled ->
                    lastNameError to enabled
                }.onEach { (lastNameError, enabled) ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withLastName(itemUiState, lastNameError, enabled)))
            }.launchIn(uiScope)

        viewModel.email.onEach { emailError ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withEmail(itemUiState, emailError)))
            }.launchIn(uiScope)

        // A change in any of `role`, `prefilled` or `employee` re-runs `withRole` with the latest
        // value of all three.
        combine(
                    viewModel.role,
                    viewModel.prefilled,
                    viewModel.employee,
                ) { err, enabled, isAdmin -> Triple(err, enabled, isAdmin) }.onEach { (err, enabled, isAdmin) ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withRole(itemUiState, err, enabled, isAdmin)))
            }.launchIn(uiScope)

        viewModel.termsAccepted.onEach { accessState ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withAccessState(itemUiState, accessState)))
            }.launchIn(uiScope)

        viewModel.editable.onEach { checked ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withToggle(itemUiState, checked)))
            }.launchIn(uiScope)

        viewModel.admin.onEach { checked ->
                do {
                    val itemUiState = state.value
                } while (!state.compareAndSet(itemUiState, mapper.withToggles(itemUiState, checked)))
            }.launchIn(uiScope)

        // The event's value is ignored; only its arrival triggers navigation.
        viewModel.events.onEach { navigateByState() }.launchIn(uiScope)
    }

    override fun onSubmit() {
        viewModel.validateAndClearCards()
    }

    override fun onNavigateBack() {
        flowRouter.openAdditionalUsersHelp()
    }

    override fun onFirstNameChanged(firstName: String) {
        viewModel.setFirstName(firstName)
    }

    override fun onLastNameChanged(lastName: String) {
        viewModel.setLastName(lastName)
    }

    override fun onEmailChanged(email: String) {
        viewModel.setEmail(email)
    }

    /**
     * Index 0 gives `true`, and every other index, including a negative one, gives `false`.
     */
    override fun onGenderSelected(genderIndex: Int) {
        viewModel.setDialogVisible(genderIndex == 0)
    }

    override fun setSubscribed(subscribed: Boolean) {
        viewModel.setEditable(subscribed)
    }

    override fun onRoleSelected(roleId: String) {
        viewModel.selectRole(roleId = roleId)
    }

    override fun setTermsAccepted(accepted: Boolean) {
        viewModel.setTermsAccepted(accepted = accepted)
    }

    override fun setMarketingOptIn(optedIn: Boolean) {
        viewModel.setAdminFlag(optedIn)
    }

    /**
     * Pops the router, while `onNavigateBack` opens the help screen instead.
     */
    override fun onBackClicked() {
        flowRouter.pop()
    }

    /**
     * The job reads `employee.value` when it runs, not when the event was emitted. `true` leads to
     * card selection and `false` to the invite confirmation.
     */
    private fun navigateByState(): Job = launchInUiScope {
        when (viewModel.employee.value) {
            true -> flowRouter.showCardSelection()
            false -> flowRouter.showConfirmInviteUser()
        }
    }
}
