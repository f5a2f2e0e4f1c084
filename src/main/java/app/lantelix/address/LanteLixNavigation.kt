package app.lantelix.address

/**
 * Navigation out of the shipping address step of the card offer flow.
 */
interface LanteLixNavigation {
    fun navigateBack()

    fun openCylaTorFlow()

    fun openPaymentPreference()
}
