package ui.paymentlink

import app.paymentlinks.details.PaymentLinkNavigator
import com.belrano.app.ui.navigation.Navigator

/**
 * A router / navigator implementation that delegates calls to its nested [Navigator].
 */
class PaymentLinkRouter(private val navigator: Navigator) : PaymentLinkNavigator {
  /**
   * Delegates straight to the navigator's pop, with no extra handling.
   */
  override fun pop() = navigator.pop()
}
