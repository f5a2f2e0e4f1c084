/*
 * Maps each BillSelectorRouter action to one Navigator call, so the settings screen can open other
 * pages without knowing their routes. Most actions pass only a Page. The list entry points of a
 * feature area also name the Graph that page belongs to. openUrl hands the raw string straight to
 * navigateToRoute.
 */
package settings

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class SettingsNavigator(private val navigator: Navigator) : BillSelectorRouter {

    override fun openUrl(url: String) {
        navigator.navigateToRoute(url)
    }

    override fun openChat() {
        navigator.navigate(Page.Chat())
    }

    override fun openAccountAccess() {
        navigator.navigate(Page.AccountAccess.List, Graph.AccountAccessGraph)
    }

    override fun openCreditCard() {
        navigator.navigate(Page.Card.Main.Credit())
    }

    override fun openTelreDor() {
        navigator.navigate(Page.TelreDor.List, Graph.TelreDorGraph)
    }

    override fun openSignInAndSecurity() {
        navigator.navigate(Page.SignInAndSecurity)
    }

    override fun openPersonalInfo() {
        navigator.navigate(Page.PersonalInfo)
    }

    override fun openDebitCard() {
        navigator.navigate(Page.Card.Main.Debit())
    }

    override fun openDocuments() {
        navigator.navigate(Page.Documents.Categories, Graph.DocumentsGraph)
    }

    override fun openCheckingAccountDetails() {
        navigator.navigate(Page.CheckingAccountDetails())
    }

    override fun openCompanyInfo() {
        navigator.navigate(Page.CompanyInfo)
    }

    override fun openAlertSettings() {
        navigator.navigate(Page.AlertSettings.List, Graph.AlertSettingsGraph)
    }

    /**
     * Leaving settings does not pop the back stack. It navigates forward to Page.Main inside
     * MainGraph, with false passed as the Navigator's third argument.
     */
    override fun pop() {
        navigator.navigate(Page.Main(), Graph.MainGraph, false)
    }
}
