/*
 * Drives a bottom-sheet payee form. It forwards actions on toggle, address, select and text fields
 * to the sheet view, and it turns the view's event flows into the field list it publishes. On
 * construction it prepares the account view, then starts three collectors in uiScope. They mirror
 * saving state into dismissEvents, pass field selections to the account view and router, and
 * combine tag, field state and an address flag into navigationEvents. A field list is filtered,
 * mapped through fieldMapper, sorted and passed to filterRequiredFields. An error state raises a
 * tagged dialog whose primary click closes the sheet through the router.
 */
package presenter

import app.account2.AccountSettingsView
import app.ui.base.BasePresenter
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dynamicfield.FieldViewModelFactory
import app.entity.PayeeFieldEntity.PayeeFieldKey.City
import app.entity.PayeeFieldEntity.PayeeFieldKey.PostCode
import app.entity.PayeeFieldEntity.PayeeFieldKey.Province
import app.international.fields.PayeeFieldModels.DynamicFieldState
import payee.form.FormField2
import payee.form.PayeeStepType as PayeeFormStep
import payee.form.PayeeMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.payment.compose.BottomSheetPresenterView
import app.payment.compose.SheetCallbacks
import app.payment.compose.SheetPresenterView
import place.Address
import app.dialog.states.GenericDialogState
import app.toggle.ToggleItem

class AddEditPayeePresenter(
    uiScope: CoroutineScope,
    viewModel: SheetPresenterView,
    private val addEditPayeeViewModel: AccountSettingsView,
    private val fieldMapper: FieldViewModelFactory,
    private val router: SheetCallbacks,
    fieldTag: String?
) : BasePresenter<SheetPresenterView>(uiScope, viewModel), BottomSheetPresenterView {

    /**
     * Starts at false and afterwards mirrors every value from the view's tertiaryEvents.
     */
    override val dismissEvents = MutableStateFlow(false)
    /**
     * Holds the mapped form fields and stays Empty until the combined flows first deliver data.
     */
    override val navigationEvents = MutableStateFlow<AsyncState<List<FormField2>>>(AsyncState.Empty)

    /**
     * The view receives the account view and tag, and the editor is set to the FirstInfo step,
     * before any flow is collected.
     */
    init {
        viewModel.showSelection(addEditPayeeViewModel, fieldTag)
        addEditPayeeViewModel.showCardEditor(PayeeFormStep.FirstInfo)
        addEditPayeeViewModel.setBiometricEnabled(false)
        observeSavingState()
        observeFieldSelection()
        observeUiState()
    }

    override fun showOptionSheet(field: FormField2.Toggle, selected: ToggleItem) {
        viewModel.showConfirmation(field.bvUniqueKey, selected.id, selected.text)
    }

    override fun showFirstPrompt(field: FormField2.Address, bvPlace: Address.BVPlace) {
        viewModel.showPrompt(bvPlace)
    }

    override fun showSecondPrompt(field: FormField2.Address, bvPlace: Address.BVPlace?) {
        // A null place shows no prompt, whereas showFirstPrompt always shows one.
        bvPlace?.let { viewModel.showPrompt(it) }
    }

    override fun showLoading() = router.onShown()

    override fun dismissSheet() {
        viewModel.hideSheet()
    }

    override fun showItemDetails(field: FormField2.Select, item: BottomSheetItem) {
        viewModel.showConfirmation(field.bvUniqueKey, item.id, item.title)
    }

    override fun showTextInput(field: FormField2.Text, text: String) {
        viewModel.showMessage(field.bvUniqueKey, text)
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        // The base handling runs first. Only a GenericDialogState carrying the error payload also
        // closes the sheet, and other payloads or dialog types add nothing.
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)
        (dialogUiState as? GenericDialogState)?.let {
            when(it.payload) {
                "payee_fields_error_tag" -> router.close()
            }
        }
    }

    private fun observeSavingState() {
        viewModel.tertiaryEvents.onEach { isSaving ->
            dismissEvents.value = isSaving
        }.launchIn(uiScope)
    }

    private fun observeFieldSelection() {
        viewModel.stateEvents.onEach { info ->
            addEditPayeeViewModel.showEmailEditor(info)
            // The router is told whether the selected info is international on each emission.
            router.onToggled(info.isInternational)
        }.launchIn(uiScope)
    }

    private fun observeUiState() {
        // combine waits until all three flows have emitted once, then recomputes on any change
        // with the latest values. The Boolean decides whether address parts stay in the list.
        combine<String, AsyncState<List<DynamicFieldState>>, Boolean, Unit>(viewModel.secondaryEvents, viewModel.primaryEvents, viewModel.quaternaryEvents) { tag, state, first ->
            when(state) {
                is AsyncState.Data -> {
                    val data = state.data
                    // firstOrNull suspends until notificationSettings emits or completes. No value
                    // means the form is not treated as edit mode.
                    val step = addEditPayeeViewModel.notificationSettings.firstOrNull()?.data
                    val editMode = step?.editMode == PayeeMode.Edit
                    navigationEvents.value = AsyncState.Data(
                        filterFields(tag, data, first, editMode)
                    )
                }
                AsyncState.Empty -> navigationEvents.value = AsyncState.Empty
                is AsyncState.Error -> {
                    // The payload tag makes onDialogPrimaryClick close the sheet once this dialog is
                    // hidden, and the form is cleared meanwhile.
                    mutableDialogState.value = GenericDialogState(
                        payload = "payee_fields_error_tag"
                    )
                    // The list is cleared so stale fields are not shown behind the error dialog.
                    navigationEvents.value = AsyncState.Empty
                }
                is AsyncState.Loading -> navigationEvents.value = AsyncState.Loading()
            }
        }.launchIn(uiScope)
    }

    // Address parts are left out unless requested; the remaining fields are mapped and sorted.
    private fun filterFields(fieldTag: String, list: List<DynamicFieldState>, includeAddressParts: Boolean, isEditMode: Boolean): List<FormField2> {
        // filterNot removes a field when the lambda returns true. With includeAddressParts set,
        // every field is kept.
        return list.filterNot { state ->
            if (includeAddressParts) return@filterNot false

            // Province, postcode and city are matched by their bvUniqueKey.
            val addressKeys = setOf(Province, PostCode, City).map { it.bvUniqueKey }
            addressKeys.contains(state.dynamicFieldEntity.bvUniqueKey)
        }.let { filtered ->
            var hasProvince = false
            // The flags can only become true when includeAddressParts kept the address parts. They
            // are set before mapping, so a field that createFieldState drops still counts.
            var hasPostCode = false

            val fields = filtered.mapNotNull { state ->
                if (state.dynamicFieldEntity.bvUniqueKey == Province.bvUniqueKey) {
                    hasProvince = true
                }

                if (state.dynamicFieldEntity.bvUniqueKey == PostCode.bvUniqueKey) {
                    hasPostCode = true
                }

                // A null result removes the field from the list, and sorting by sortIndex then
                // fixes the display order.
                fieldMapper.createFieldState(state, fieldTag, null, isEditMode)
            }.sortedBy { it.sortIndex }

            // For example, with both province and postcode present, each of them is set to one
            // column.
            filterRequiredFields(fields, hasProvince, hasPostCode)
        }
    }
}
