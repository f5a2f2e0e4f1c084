/*
 * Holds the international payee form state: one MutableStateFlow per optional field, a combined
 * PayeeOptionalInfoState, a submit state, the loaded service names, and the chosen payee type and
 * payment type. The init block combines the five field flows into the optional-info state, so
 * every value that UpdateFieldJob emits is reflected there. Submitting re-sends each field through
 * showToast and checks the combined isValid flag. It then launches CreateInternationalPayeeJob
 * from showDetail or UpsertPayeeJob from setFlowState, and both jobs write their outcome to the
 * submit state. The overrides hand out the mutable flows themselves, so the jobs and the view
 * write into them directly.
 */
package app.payee.form

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitEmpty
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.logging.DebugLog
import kotlinx.coroutines.flow.combine
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.entity.InternationalPayeeEntity
import billing.PayeeEntity
import billing.PayeeType
import payee.form.OptionalInfoField
import payee.form.PayeeOptionalInfoState
import payee.form.PaymentType
import validation2.InputValidatorState.LengthInputValidatorState
import validation2.InputValidatorState.PhoneInputValidatorState
import analytics.events2.PayeeInternationalTracker
import analytics.events2.PayeeTracker
import app.repository.InternationalRepository
import payee.domain.PayeeRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for International Payee
 */
class InternationalPayeeViewModel(
    internal val payeeRepository: PayeeRepository,
    internal val internationalRepository: InternationalRepository,
    internal val payeesAnalyticsEvents: PayeeTracker,
    internal val internationalAnalytics: PayeeInternationalTracker
) : BaseViewModel(), PaymentMethodsView {

    // 收款人可选信息<Optional>
    private val optionalInfoState: MutableStateFlow<PayeeOptionalInfoState> =
        MutableStateFlow(PayeeOptionalInfoState.empty())

    // 以下是收款人可选信息
    private val contactName: MutableStateFlow<LengthInputValidatorState?> =
        MutableStateFlow(null)

    /**
     * Null means the field has not been set yet, and OptionalInfoCombiner counts a null contact
     * name or phone as valid.
     */
    private val phone: MutableStateFlow<PhoneInputValidatorState?> =
        MutableStateFlow(null)

    private val description: MutableStateFlow<String?> =
        MutableStateFlow(null)

    private val accountNumber: MutableStateFlow<String?> =
        MutableStateFlow(null)

    private val service: MutableStateFlow<String?> =
        MutableStateFlow(null)

    // 加载状态
    private val submitState: MutableStateFlow<AsyncState<*>> =
        MutableStateFlow(AsyncState.Empty)

    /**
     * Filled by hideLoading with the service names for the current payee type, and reset to Empty
     * by dismissDialog.
     */
    private val payeesState: MutableStateFlow<AsyncState<List<String>>> =
        MutableStateFlow(AsyncState.Empty)

    /**
     * Starts as Business, and hideLoading reads it to choose between businessServices and
     * manualServices.
     */
    private val payeeType: MutableStateFlow<PayeeType> =
        MutableStateFlow(PayeeType.Business)

    /**
     * Follows the selected flag of setItemSelected: true gives International and false gives
     * Domestic.
     */
    private val saveState: MutableStateFlow<PaymentType> = MutableStateFlow(
        PaymentType.Domestic
    )

    init {
        // 监听是否可以进行下一步
        viewModelScope.launch {
            // Every source is a StateFlow that starts at null, so combine emits at once with all
            // fields null and isValid true. After that it emits again on each field change.
            combine(
                contactName,
                accountNumber,
                phone,
                description,
                service,
                OptionalInfoCombiner()::invoke
            ).collect {
                optionalInfoState.emit(it)
            }
        }
    }

    /**
     * These return the mutable flows rather than read-only views, so callers can emit into them.
     */
    override fun loadOfferList() = optionalInfoState

    override fun loadContactName() = contactName

    override fun loadTransferList() = phone

    override fun loadCardList() = accountNumber

    override fun loadPlans() = description

    override fun loadSettings() = service

    override fun loadHistory() = saveState

    override fun loadRewards() = submitState

    override fun loadAccounts() = payeesState

    override fun loadPayeeType() = payeeType

    override fun setItemSelected(payeeType: PayeeType, selected: Boolean) {
        viewModelScope.launch {
            this@InternationalPayeeViewModel.payeeType.emit(payeeType)
            if (selected) {
                saveState.value = PaymentType.International
            } else {
                saveState.value = PaymentType.Domestic
            }
        }
    }

    override fun dismissDialog() {
        viewModelScope.launch {
            payeesState.emitEmpty()
        }
    }

    /**
     * Routes s to UpdateFieldJob on a new viewModelScope coroutine, and that job emits it into the
     * field flow chosen by type.
     */
    override fun showToast(type: OptionalInfoField, s: String?) {
        // 更新可选信息状态
        viewModelScope.launch {
            UpdateFieldJob(type, this@InternationalPayeeViewModel, s).run()
        }
    }

    override fun showDetail(internationalCreatedPayee: InternationalPayeeEntity) {
        // 提交处理
        // 先检测数据是否合法在加载
        val contactName = contactName.value
        val accountNumber = accountNumber.value
        val phone = phone.value
        val description = description.value
        val service = service.value

        // Each current value is sent back through showToast so it is rebuilt as a new validator
        // state. Contact name and phone pass only their raw input text.
        showToast(OptionalInfoField.ContactName, contactName?.input)
        showToast(OptionalInfoField.AccountNumberWithPayee, accountNumber)
        showToast(OptionalInfoField.Description, description)
        showToast(OptionalInfoField.Phone, phone?.input)
        showToast(OptionalInfoField.Service, service)

        // The check reads whichever combined state is current at this point. When it is invalid
        // nothing is submitted and the submit state is left unchanged.
        val currentState = optionalInfoState.value
        if (!currentState.isValid) {
            DebugLog.debugBanner("payeeOptionalInfoState is not valid")
            return
        }
        // Set to Loading before the job starts, and CreateInternationalPayeeJob later replaces it
        // with a success or failure state.
        loadRewards().value = AsyncState.Loading<Nothing>()
        viewModelScope.launch {
            CreateInternationalPayeeJob(
                currentState, internationalCreatedPayee, this@InternationalPayeeViewModel
            ).run()
        }
    }

    override fun hideLoading() {
        viewModelScope.launch {
            payeesState.emitLoading()
            val result = payeeRepository.fetchPayeeServices(false)
            val payeeServices = result.successOrNull()
            // The payee type is read after the fetch returns, so a type chosen while the fetch is
            // running decides which list is used.
            val payeeType = loadPayeeType().value
            val gatheredData = run {
                when (payeeType) {
                    // A failed fetch leaves payeeServices null, so gatheredData is null too.
                    PayeeType.Individual -> payeeServices?.manualServices
                    PayeeType.Business -> payeeServices?.businessServices
                }
            }
            payeesState.emit(result.withData(gatheredData).toAsyncState())
        }
    }

    override fun setFlowState(payeeState: Flow<PayeeEntity?>) {
        // 先检测数据是否合法在加载
        val contactName = contactName.value
        val accountNumber = accountNumber.value
        val phone = phone.value
        val description = description.value
        val service = service.value

        showToast(OptionalInfoField.ContactName, contactName?.input)
        showToast(OptionalInfoField.AccountNumberWithPayee, accountNumber)
        showToast(OptionalInfoField.Description, description)
        showToast(OptionalInfoField.Phone, phone?.input)
        showToast(OptionalInfoField.Service, service)

        // Same re-send and validity check as showDetail. Here, though, the Loading state is set
        // inside UpsertPayeeJob, and only once it has a non-null payee.
        val currentState = optionalInfoState.value
        if (!currentState.isValid) {
            DebugLog.debugBanner("payeeOptionalInfoState is not valid")
            return
        }

        viewModelScope.launch {
            // 数据已经验证
            UpsertPayeeJob(
                payeeState, this@InternationalPayeeViewModel
            ).run()
        }
    }
}
