/*
 * Turns the two list navigation requests into page navigations, sending link creation through
 * mainNavigator and link details through the separate navigator.
 */
package app.paymentlinks.ui

import paymentlinks.list.Router
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class PageRouter(
  private val navigator: Navigator,
  private val mainNavigator: Navigator
) : Router {
  override fun openCreateLink() {
    mainNavigator.navigate(Page.PaymentLinks.Create)
  }

  override fun openLinkDetails() {
    navigator.navigate(Page.PaymentLinks.ValteZo.LinkDetails)
  }
}
