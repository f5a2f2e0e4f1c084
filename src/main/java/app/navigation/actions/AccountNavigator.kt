/*
 * Maps each AccountNavigationActions callback onto one Navigator call (replace, navigate,
 * navigateWithArgs or pop), each aimed at a fixed Page destination.
 */
package app.navigation.actions

import completeprofile.AccountNavigationActions
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class AccountNavigator(private val navigator: Navigator) : AccountNavigationActions {
    /**
     * The two card-type methods replace the same CardType page and differ only in the boolean they
     * pass to replace.
     */
    override fun openCardTypeSelectionReplacing() {
        navigator.replace(Page.Card.Issue.CardType, true)
    }

    override fun openCardTypeSelection() {
        navigator.replace(Page.Card.Issue.CardType, false)
    }

    override fun openCompleteProfile() {
        navigator.navigate(Page.CompleteProfileForm)
    }

    override fun openAccountAccessList() {
        navigator.navigateWithArgs(
            screen = Page.AccountAccess.List,
            flag = false,
            args = Pair("result_page_key", true)
        )
    }

    override fun pop() {
        navigator.pop()
    }
}
