/*
 * Drives an add-or-edit payee form. On creation it reads the route arguments and either starts a
 * blank add flow or fetches the payee and fills the three form states, slug and status. A
 * coroutine combines those five flows and maps them into a PayeeEntity in accountSummary on every
 * change. The override methods write single flows or emit one-off events, and notificationSettings
 * holds the current step wrapped in AsyncState.
 */
package app.account2

import payee.domain.PayeeRepository
import analytics.events2.PaymentEvents
import analytics.events2.PaymentEvents.SourceScreen
import app.core.common.AsyncState
import app.dialog.states.PaymentStep
import app.dialog.states.SuccessAddEditPayeeState
import app.entity.InternationalPayeeEntity
import app.logging.FlowCombine
import app.payee.mapper.PayeeMapper
import app.ui.base.BaseViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import billing.PayeeEntity
import billing.PayeeStatus
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import payee.form.AddEditPayeeStep
import payee.form.PayeeBankDetailsState
import payee.form.PayeeFirstInfoState
import payee.form.PayeeMode
import payee.form.PayeeOptionalInfoState
import payee.form.PayeeStepType
import androidx.navigation.toRoute

internal class AddEditPayeeViewModel(
    private val payeeRepository: PayeeRepository,
    private val sendPaymentAnalyticsEvents: PaymentEvents,
    private val factory: PayeeMapper,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(), AccountSettingsView {

    /**
     * Null until the combine coroutine first runs; the five sources all start with values, so an
     * entity built from empty states appears at once.
     */
    override val accountSummary: MutableStateFlow<PayeeEntity?> = MutableStateFlow(null)
    override val accountSelection = FlowCombine.newDropLatestFlow<Unit>()
    override val linkedAccounts: MutableStateFlow<InternationalPayeeEntity?> = MutableStateFlow(null)
    /**
     * With no replay or buffer, an event emitted while nothing is collecting is lost.
     */
    override val privacySettings: MutableSharedFlow<SuccessAddEditPayeeState> = MutableSharedFlow()

    override val profileFlow: MutableStateFlow<PayeeBankDetailsState> = MutableStateFlow(PayeeBankDetailsState.empty())
    override val paymentMethods: MutableStateFlow<PayeeFirstInfoState> = MutableStateFlow(PayeeFirstInfoState.empty())
    override val securitySettings: MutableStateFlow<PayeeOptionalInfoState> = MutableStateFlow(PayeeOptionalInfoState.empty())
    override val notificationSettings: MutableStateFlow<AsyncState<AddEditPayeeStep>> = MutableStateFlow(AsyncState.Empty)

    override val settingsState = MutableStateFlow(false)

    /**
     * Stays null in add mode; loadPayee sets it and the status only after a successful fetch.
     */
    private val payeeSlugState = MutableStateFlow<String?>(null)
    private val payeeStatusState = MutableStateFlow(PayeeStatus.Active)

    init {
        val args = savedStateHandle.toRoute<Page.Payee.AddEditPayee.Main>()
        // Runs before the combine is launched; this is harmless because the state flows keep their
        // latest values for the collector.
        loadPayee(args.payeeSlug, args.targetFlow)

        // Rebuilds the payee from the form states whenever any of them changes
        viewModelScope.launch {
            combine(
                paymentMethods, profileFlow, securitySettings, payeeSlugState, payeeStatusState
            ) { firstInfo: PayeeFirstInfoState,
                bankDetails: PayeeBankDetailsState,
                optionalInfo: PayeeOptionalInfoState,
                slug: String?,
                status: PayeeStatus ->
                factory.createPayee(firstInfo, bankDetails, optionalInfo, slug, status)
            }.collect { accountSummary.emit(it) }
        }
    }

    /**
     * The lookup may return null, and then the analytics call gets a null payment method.
     */
    override fun setAccountName(payeeSlug: String) {
        val payeeEntity = payeeRepository.getPayee(payeeSlug)
        sendPaymentAnalyticsEvents.trackSendInitiated(SourceScreen.CreatePayee, payeeEntity?.defaultPaymentMethod)
    }

    override fun showOptions(bankDetailsState: PayeeBankDetailsState) {
        viewModelScope.launch { profileFlow.emit(bankDetailsState) }
    }

    override fun showCardEditor(type: PayeeStepType) {
        viewModelScope.launch {
            // Changes only the step type and keeps the mode, and only while the state holds data;
            // during Loading or Error the call does nothing.
            notificationSettings.value.data?.let { step ->
                notificationSettings.value = AsyncState.Data(step.copy(type = type))
            }
        }
    }

    override fun showAddressEditor(optionalInfoState: PayeeOptionalInfoState) {
        viewModelScope.launch { securitySettings.emit(optionalInfoState) }
    }

    override fun hideEditors() {
        // tryEmit does not suspend, and its Boolean result is not checked.
        accountSelection.tryEmit(Unit)
    }

    override fun showEmailEditor(firstInfo: PayeeFirstInfoState) {
        viewModelScope.launch { paymentMethods.emit(firstInfo) }
    }

    override fun showLanguagePicker(internationalPayee: InternationalPayeeEntity) {
        linkedAccounts.value = internationalPayee
    }

    override fun setBiometricEnabled(enabled: Boolean) {
        settingsState.value = enabled
    }

    /**
     * Each call emits a new event, even if the same arguments were sent before.
     */
    override fun updateSetting(payeeSlug: String, action: PaymentStep, isInternational: Boolean) {
        viewModelScope.launch {
            privacySettings.emit(SuccessAddEditPayeeState(payeeSlug, action, isInternational))
        }
    }

    private fun loadPayee(payeeSlug: String?, targetFlow: Page.Payee.TargetFlow) {
        // Both null and "" count as a new payee: FullPayeeFlow gives Add, and any other target
        // flow gives AddForSendPayment.
        if (payeeSlug.isNullOrEmpty()) {
            val startDestination: PayeeMode = if (targetFlow == Page.Payee.TargetFlow.FullPayeeFlow) {
                PayeeMode.Add
            } else {
                PayeeMode.AddForSendPayment
            }

            notificationSettings.value = AsyncState.Data(
                AddEditPayeeStep(PayeeStepType.FirstInfo, startDestination)
            )

        } else {
            // Set right away so the UI shows a loader while fetchPayee suspends.
            notificationSettings.value = AsyncState.Loading()
            viewModelScope.launch {
                val payeeData = payeeRepository.fetchPayee(payeeSlug, true)
                if (payeeData == null) {
                    // On failure the form states stay empty and accountSummary keeps its
                    // empty-built entity.
                    notificationSettings.value = AsyncState.Error(Throwable("Failed to fetch Edit Payee"))
                } else {
                    // The step switches to Edit before the fields are filled, and each later
                    // assignment is a separate change, so the combine may briefly build entities
                    // that mix loaded and empty states.
                    notificationSettings.value = AsyncState.Data(
                        AddEditPayeeStep(PayeeStepType.FirstInfo, PayeeMode.Edit)
                    )

                    paymentMethods.value = PayeeFirstInfoState.fromPayee(payeeData)
                    profileFlow.value = PayeeBankDetailsState.fromPayee(payeeData)
                    securitySettings.value = PayeeOptionalInfoState.fromPayee(payeeData)
                    payeeSlugState.value = payeeData.slug
                    // A payee without a status is treated as Active, the same default as for a new
                    // payee.
                    payeeStatusState.value = payeeData.status ?: PayeeStatus.Active
                }
            }
        }
    }
}
