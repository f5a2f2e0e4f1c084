/*
 * Turns the view model's address state into a screen state with a shipping section and a billing
 * section, each offering a business and a personal address whose choice is written back to the
 * view model. Three observers run in uiScope, all started from init. The address observer rebuilds
 * the whole state, the save observer toggles the save button's loading flag and the navigation
 * observer opens other screens. All three write to the one uiState flow that the screen reads
 * through getUiStateFlow. Load errors raise a tagged dialog whose positive button retries the
 * load; save errors raise an untagged one.
 */
package app.address.selection

import entity.AddressInput
import android.content.Context
import app.lantelix.address.AddressSectionProvider
import address.ShippingAddressActions as AddressViewModel
import app.lantelix.address.LanteLixNavigation
import app.lantelix.address.SaveablePresenter
import app.core.common.AsyncState
import app.core.common.ofString
import app.rentarel.InviteUserPresenter
import app.dialog.DialogConfig
import app.dialog.showDialog
import app.dialog.states.GenericDialogState
import app.ui.base.BasePresenter
import com.belrano.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import obvalor.OfferTitle
import shipping.AddressData
import shipping.PaymentOption

class AddressSelectionPresenter(
    coroutineScope: CoroutineScope,
    viewModel: AddressViewModel,
    inviteUserPresenter: InviteUserPresenter,
    private val lanteLixAddressProvider: AddressSectionProvider,
    private val context: Context,
    private val screenActionsNavigator: LanteLixNavigation
) : BasePresenter<AddressViewModel>(coroutineScope, viewModel), SaveablePresenter {
    /**
     * Getter aliases over the constructor properties; they keep no state of their own.
     */
    private val resourceProvider get() = lanteLixAddressProvider
    private val router get() = screenActionsNavigator
    /**
     * Starts as Empty until the view model emits; observeAddressData replaces it whole and
     * updateSaveLoading edits only its Data case.
     */
    private val uiState: MutableStateFlow<AsyncState<ShippingAddressUIState>> = MutableStateFlow(
        AsyncState.Empty
    )

    /**
     * launchIn returns at once, so each observer keeps collecting in uiScope while init goes on to
     * the next.
     */
    init {
        inviteUserPresenter.setListener(OfferTitle.ShippingAddress)
        observeAddressData()
        observeSaveState()
        observeNavigation()
    }

    /**
     * The item at list position 0 is the business address and the one at position 1 is the
     * personal address, matching the index passed to the provider. Choosing one sets the shipping
     * type to the matching AddressInput.
     */
    private fun buildShippingSection(addressData: AddressData): AddressSection {
        val sectionType = AddressSectionType.SHIPPING

        val businessAddress = SelectableAddress(
            addressItem = resourceProvider.createBusinessSection(addressData, sectionType, 0),
            onAddressChosenAction = {
                viewModel.setShippingAddressType(AddressInput.BUSINESS)
            }
        )

        val personalAddress = SelectableAddress(
            addressItem = resourceProvider.createPersonalSection(addressData, sectionType, 1),
            onAddressChosenAction = {
                viewModel.setShippingAddressType(AddressInput.PERSONAL)
            }
        )

        val shippingSection = AddressSection(
            title = resourceProvider.shippingTitle(),
            titleTestKey = resourceProvider.shippingTitleTestKey(),
            selectableAddressItems = listOf(
                businessAddress,
                personalAddress
            )
        )
        return shippingSection
    }

    /**
     * Same shape as buildShippingSection but with the BILLING section type, billing titles and
     * setBillingAddressType, so the two sections can be chosen independently.
     */
    private fun buildBillingSection(addressData: AddressData): AddressSection {
        val sectionType = AddressSectionType.BILLING

        val businessAddress = SelectableAddress(
            addressItem = resourceProvider.createBusinessSection(addressData, sectionType, 0),
            onAddressChosenAction = {
                viewModel.setBillingAddressType(AddressInput.BUSINESS)
            }
        )

        val personalAddress = SelectableAddress(
            addressItem = resourceProvider.createPersonalSection(addressData, sectionType, 1),
            onAddressChosenAction = {
                viewModel.setBillingAddressType(AddressInput.PERSONAL)
            }
        )

        val billingSection = AddressSection(
            title = resourceProvider.billingTitle(),
            titleTestKey = resourceProvider.billingTitleTestKey(),
            selectableAddressItems = listOf(
                businessAddress,
                personalAddress
            )
        )
        return billingSection
    }

    private fun observeNavigation() {
        // Only CylaTor and PaymentPreferences open a screen; any other option is ignored.
        viewModel.preferenceEvents.onEach { paymentPreferences ->
            when (paymentPreferences) {
                is PaymentOption.CylaTor -> router.openCylaTorFlow()
                is PaymentOption.PaymentPreferences -> router.openPaymentPreference()
                else -> Unit
            }
        }.launchIn(uiScope)
    }

    /**
     * Loading sets the save button's flag to true and Error sets it back to false. Empty and Data
     * leave it unchanged; it only drops back to false when observeAddressData rebuilds the state
     * from a new Data.
     */
    private fun observeSaveState() {
        viewModel.errorEvents.onEach { saveState ->
            when (saveState) {
                is AsyncState.Loading -> updateSaveLoading(true)
                is AsyncState.Error -> with(saveState) {
                    updateSaveLoading(false)
                    // This dialog is cancelable and carries no payload, so onDialogPositiveClick does
                    // not retry the load for it.
                    mutableDialogState.showDialog(
                        GenericDialogState(
                            subtitle = context.getString(R.string.error_generic_message).ofString(),
                            isCancelable = true
                        )
                    )
                }
                else -> Unit
            }
        }.launchIn(uiScope)
    }

    private fun observeAddressData() {
        // Each emission overwrites uiState. A Data emission rebuilds both sections with
        // isSaveButtonLoading false, so it also clears any pending save flag.
        viewModel.state.onEach { addressData ->
            when (addressData) {
                is AsyncState.Empty -> uiState.value = AsyncState.Empty
                is AsyncState.Loading -> uiState.value = AsyncState.Loading()
                is AsyncState.Data -> with(addressData.data) {

                    // shippingAddressData and billingAddressData are read from addressData.data
                    // through the enclosing with.
                    val shippingSection = buildShippingSection(shippingAddressData)
                    val billingSection = buildBillingSection(billingAddressData)

                    uiState.value = AsyncState.Data(
                        ShippingAddressUIState(
                            shippingAddressSection = shippingSection,
                            billingAddressSection = billingSection,
                            isSaveButtonLoading = false
                        )
                    )
                }
                is AsyncState.Error -> {
                    // Not cancelable, and tagged with ERROR_LOADING_ADDRESS so onDialogPositiveClick can
                    // recognise it and retry the load.
                    mutableDialogState.showDialog(
                        GenericDialogState(
                            subtitle = context.getString(R.string.error_generic_message).ofString(),
                            isCancelable = false,
                            payload = ERROR_LOADING_ADDRESS
                        )
                    )
                    // The sections are dropped until a retry makes the view model emit new Data.
                    uiState.value = AsyncState.Empty
                }
            }
        }.launchIn(uiScope)
    }

    /**
     * update does the read, modify and write as one step on the flow. Only a state with data
     * changes: Data with the flag false and isLoading true gives Data with the flag true. Empty,
     * Loading or Error come back unchanged.
     */
    private fun updateSaveLoading(isLoading: Boolean) {
        uiState.update { state ->
            state.data?.let { data ->
                state.withData(data.copy(isSaveButtonLoading = isLoading))
            } ?: state
        }
    }

    /**
     * The base handling runs first. The safe cast gives null for any other DialogConfig, and a
     * null payload never equals the tag. The save-error dialog has no payload, so its positive
     * button does not retry.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        val payload = (dialogUiState as? GenericDialogState)?.payload
        if (payload == ERROR_LOADING_ADDRESS) {
            viewModel.retryLoadAddresses()
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        // The base class handles the click before the screen navigates back.
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // The second button of any GenericDialogState, from either error path, calls router.navigateBack().
        if (dialogUiState is GenericDialogState) {
            router.navigateBack()
        }
    }

    /**
     * Hands out the same mutable instance, not a copy, so the caller sees every update made here.
     */
    override fun getUiStateFlow(): MutableStateFlow<AsyncState<ShippingAddressUIState>> = uiState

    /**
     * The save's progress and failure come back through errorEvents, which observeSaveState
     * handles.
     */
    override fun onSaveClicked() {
        viewModel.submitPreferences()
    }

    private companion object {
        /**
         * The load-error dialog is tagged with this value, and onDialogPositiveClick compares the
         * payload to it to decide whether to retry.
         */
        const val ERROR_LOADING_ADDRESS = "error_loading_address_data"
    }
}
