package address

import app.core.common.AsyncState
import entity.AddressInput
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import shipping.PaymentOption
import shipping.ShippingAddressState

/**
 * The shipping and billing address choice of the card application, and where saving it leads.
 */
interface ShippingAddressActions : app.ui.base.DataCallback {
    val state: StateFlow<AsyncState<ShippingAddressState>>
    val errorEvents: SharedFlow<AsyncState<Unit>>
    val preferenceEvents: SharedFlow<PaymentOption>
    fun setShippingAddressType(addressType: AddressInput)
    fun setBillingAddressType(addressType: AddressInput)
    fun retryLoadAddresses()
    fun submitPreferences()
}
