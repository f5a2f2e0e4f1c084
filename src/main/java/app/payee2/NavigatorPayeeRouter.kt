/*
 * Implements PayeeNavigator over the wrapped Navigator: navigate opens the add/edit payee page,
 * openFlow opens the DalbeLor page, and pop goes back.
 */
package app.payee2

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class NavigatorPayeeRouter(private val navigator: Navigator) : PayeeNavigator {

  override fun navigate(
    targetFlow: Page.Payee.TargetFlow,
    name: String?,
  ) {
    // A null name becomes an empty creationName, so the page always receives a string.
    val page = Page.Payee.AddEditPayee.Main(
      creationName = name.orEmpty(),
      targetFlow = targetFlow
    )

    navigator.navigate(page)
  }

  override fun openFlow(targetFlow: Page.Payee.TargetFlow) {
    val page = Page.Payee.DalbeLor.Main(
      targetFlow = targetFlow
    )

    navigator.navigate(page)
  }

  override fun pop() {
    navigator.pop()
  }
}
