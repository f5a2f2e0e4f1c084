/*
 * Routes navigation requests to two Navigators: going back pops the main one, while both forward
 * routes call the nested one with the ShippingAddress page and true as extra arguments.
 */
package app.lantelix.address

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * App-specific implementation of LanteLixNavigation using Navigator.
 * Handles navigation within the card offer flow.
 */
class LanteLixNavigator(
    private val mainNavigator: Navigator,
    private val nestedNavigator: Navigator
) : LanteLixNavigation {
    
    override fun navigateBack() {
        mainNavigator.pop()
    }
    
    override fun openCylaTorFlow() {
        nestedNavigator.navigate(
            Page.RentaRel.CylaTor,
            Page.RentaRel.ShippingAddress,
            true
        )
    }
    
    /**
     * A fresh PaymentPreference is built with default arguments on every call, while CylaTor is
     * passed as is.
     */
    override fun openPaymentPreference() {
        nestedNavigator.navigate(
            Page.RentaRel.PaymentPreference(),
            Page.RentaRel.ShippingAddress,
            true
        )
    }
}
