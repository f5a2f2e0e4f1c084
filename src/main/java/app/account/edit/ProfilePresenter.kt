package app.account.edit

import app.account.access.AccessContract
import app.account.access.AccessRouter
import app.account.access.InviteUserContract
import app.logging.FlowCombine
import app.ui.base.BasePresenter
import cm.K_2
import cm.x0_2
import fm.P_2
import fm.j_2
import fm.z_2
import invite.ui.InviteUserUiState

class ProfilePresenter(
    viewModel: InviteUserContract,
    uiScope: K_2,
    private val flowRouter: AccessRouter,
    private val mapper: AccountEditReducer,
) : BasePresenter<InviteUserContract>(uiScope, viewModel = viewModel),
    AccessContract {
    override val state: z_2<InviteUserUiState> = P_2.a(InviteUserUiState())

    override fun setDarkMode(darkMode: Boolean) {
        viewModel.setDarkMode(darkMode)
    }

    /**
     * Role items are set before any collector is launched, so later field updates build on that
     * state.
     */
    init {
        // Retry until the new state replaces the one it was computed from.
        do {
            val itemPackUiState = state.value
        } while (!state.i(itemPackUiState, mapper.withRoleItems(itemPackUiState)))

        // Each field has its own collector, and each writes through a retry loop so concurrent
        // updates to different fields don't overwrite one another.
        j_2.O(
            j_2.T(
                FlowCombine.combine(viewModel.firstNameValidation(), viewModel.validationEnabled()) { err, enabled ->
                    err to enabled
                },
            ) { (err, enabled) ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withFirstName(itemUiState, err, enabled)))
            },
            uiScope,
        )

        j_2.O(
            j_2.T(
                FlowCombine.combine(viewModel.lastNameValidation(), viewModel.validationEnabled()) { lastNameError, enabled ->
                    lastNameError to enabled
                },
            ) { (lastNameError, enabled) ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withLastName(itemUiState, lastNameError, enabled)))
            },
            uiScope,
        )

        j_2.O(
            j_2.T(viewModel.emailValidation()) { emailError ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withEmail(itemUiState, emailError)))
            },
            uiScope,
        )

        // The role field also depends on isAdmin, so a change to any of the three rebuilds it.
        j_2.O(
            j_2.T(
                FlowCombine.combine3(
                    viewModel.roleValidation(),
                    viewModel.validationEnabled(),
                    viewModel.isAdmin(),
                ) { err, enabled, isAdmin -> Triple(err, enabled, isAdmin) },
            ) { (err, enabled, isAdmin) ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withRole(itemUiState, err, enabled, isAdmin)))
            },
            uiScope,
        )

        j_2.O(
            j_2.T(viewModel.accessStateValidation()) { accessState ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withAccessState(itemUiState, accessState)))
            },
            uiScope,
        )

        j_2.O(
            j_2.T(viewModel.issueCardToggle()) { checked ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withToggle(itemUiState, checked)))
            },
            uiScope,
        )

        j_2.O(
            j_2.T(viewModel.mainPolicyToggle()) { checked ->
                do {
                    val itemUiState = state.value
                } while (!state.i(itemUiState, mapper.withToggles(itemUiState, checked)))
            },
            uiScope,
        )

        j_2.O(
            j_2.T(viewModel.navigationEvents()) { navigateByState() },
            uiScope,
        )
    }

    override fun onSubmit() {
        viewModel.submit()
    }

    override fun onNavigateBack() {
        flowRouter.goBack()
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

    override fun onGenderSelected(genderIndex: Int) {
        // Index 0 means male; any other index, including one out of range, sets male to false.
        viewModel.setMale(isMale = genderIndex == 0)
    }

    override fun setSubscribed(subscribed: Boolean) {
        viewModel.setSubscribed(subscribed)
    }

    override fun onRoleSelected(roleId: String) {
        viewModel.selectRole(roleName = roleId)
    }

    override fun setTermsAccepted(accepted: Boolean) {
        viewModel.setTermsAccepted(checked = accepted)
    }

    override fun setMarketingOptIn(optedIn: Boolean) {
        viewModel.setMarketingOptIn(optedIn = optedIn)
    }

    override fun onBackClicked() {
        flowRouter.dismiss()
    }

    private fun navigateByState(): x0_2 = launch {
        // Reads the admin flag when the coroutine runs, not when the navigation event was emitted.
        when (viewModel.isAdmin().value) {
            true -> flowRouter.navigateToAdmin()
            false -> flowRouter.navigateToUser()
        }
    }
}
