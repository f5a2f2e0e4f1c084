/*
 * Drives a shipping and billing address screen. On creation it loads the personal and business
 * addresses into state, with both selections set to business. The setters change one selection
 * inside the loaded Data state, and submitPreferences sends both selections to
 * setupCreditCardAccount. A successful save triggers a settings fetch, and the reported income
 * picks the PaymentOption emitted on preferenceEvents. Failures go to errorEvents instead.
 */
package shipping

import entity.AddressInput
import address.ShippingAddressActions
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.creditcard7.CreditCardAccountService
import app.creditcard7.CreditCardAccountService.AddressResult
import app.logging.FlowCombine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ShippingViewModel(
    private val creditCardShippingAddressInteractor: CreditCardAccountService
) : BaseViewModel(),
    ShippingAddressActions
{

    // Starts Empty, then loadAddresses sets Loading and then Data or Error.
    override val state: MutableStateFlow<AsyncState<ShippingAddressState>> =
        MutableStateFlow(AsyncState.Empty)
    override val errorEvents: MutableSharedFlow<AsyncState<Unit>> =
        FlowCombine.newDropLatestFlow()
    // Gets one PaymentOption for each successful save whose settings fetch returns a non-null
    // result.
    override val preferenceEvents: MutableSharedFlow<PaymentOption> =
        FlowCombine.newDropLatestFlow()

    init {
        loadAddresses()
    }

    private fun loadAddresses() {
        viewModelScope.launch {
            state.value = AsyncState.Loading()
            val result = creditCardShippingAddressInteractor.loadShippingAddress()

            state.value = when (result) {
                is AddressResult.Error -> AsyncState.Error(result.error)
                is AddressResult.Success -> {
                    // Both sections start on BUSINESS, so submitPreferences has non-null
                    // selections as soon as a load succeeds.
                    val addressInput = AddressInput.BUSINESS
                    AsyncState.Data(
                        ShippingAddressState(
                            shippingAddressData = AddressData(
                                personalAddress = result.personalAddress,
                                businessAddress = result.businessAddress,
                                selected = addressInput
                            ),
                            billingAddressData = AddressData(
                                personalAddress = result.personalAddress,
                                businessAddress = result.businessAddress,
                                selected = addressInput
                            )
                        )
                    )
                }
            }

        }
    }

    private suspend fun fetchPreferences() {
        val result = creditCardShippingAddressInteractor.fetchSettings()
        // A null settings result ends here with an error event, so no PaymentOption is emitted.
        if (result == null) {
            errorEvents.emit(AsyncState.Error(Throwable("Failed to fetch settings")))
            return
        }
        // Income above zero, for example 1, picks PaymentPreferences. Zero, a negative value or a
        // null income falls back to CylaTor.
        preferenceEvents.emit(
            result.annualIncomeSelfReported?.let { if (it.toInt() > 0) {
                PaymentOption.PaymentPreferences
            } else {
                PaymentOption.CylaTor
            } } ?: PaymentOption.CylaTor
        )
    }

    private fun savePreferences(
        billingType: AddressInput,
        shippingType: AddressInput
    ) = launchInViewModelScope {
        errorEvents.emitLoading()
        val result =
            creditCardShippingAddressInteractor.setupCreditCardAccount(billingType, shippingType)
        // Settings are fetched only after setupCreditCardAccount returns true. A false result
        // emits an error instead.
        if (result) {
            fetchPreferences()
        } else {
            errorEvents.emit(AsyncState.Error(Throwable("Failed to set shipping preferences")))
        }
    }

    override fun setShippingAddressType(addressType: AddressInput) {
        // When state is not Data, such as during Loading or after an Error, the selection change
        // is dropped without notice.
        val currentState = state.value as? AsyncState.Data
        val previousState = currentState?.data ?: return
        state.update {
            AsyncState.Data(
                previousState.copy(
                    shippingAddressData = previousState.shippingAddressData.copy(
                        selected = addressType
                    )
                )
            )
        }
    }

    // Works like setShippingAddressType but changes only the billing selection.
    override fun setBillingAddressType(addressType: AddressInput) {
        val currentState = state.value as? AsyncState.Data
        val previousState = currentState?.data ?: return
        state.update {
            AsyncState.Data(
                previousState.copy(
                    billingAddressData = previousState.billingAddressData.copy(
                        selected = addressType
                    )
                )
            )
        }
    }

    override fun retryLoadAddresses() {
        loadAddresses()
    }

    override fun submitPreferences() {
        val currentState = state.value as? AsyncState.Data
        // Returns without saving unless state is Data with both selections set. After a successful
        // load both are BUSINESS until changed.
        val billingType = currentState?.data?.billingAddressData?.selected ?: return
        val shippingType = (state.value as? AsyncState.Data)?.data?.shippingAddressData?.selected ?: return
        savePreferences(billingType, shippingType)
    }


}
