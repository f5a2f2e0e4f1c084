package app.lantelix.address

import app.address.selection.ShippingAddressUIState
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The shipping address page's presenter: the sections it shows and saving the choice.
 */
interface SaveablePresenter : PresenterContract {
    fun getUiStateFlow(): StateFlow<AsyncState<ShippingAddressUIState>>

    val state: StateFlow<AsyncState<ShippingAddressUIState>> get() = getUiStateFlow()

    fun onSaveClicked()
}
