/*
 * Wraps the shared Navigator for the user-management list: it pops back, opens the invite-user
 * page with an optional route, or jumps to a fixed settings URL.
 */
package accountaccess.list

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class UserManagementNavigator(private val navigator: Navigator) {
    companion object

    fun navigateBack() {
        navigator.pop()
    }

    fun inviteUser(route: String?) {
        navigator.navigate(Page.AccountAccess.InviteUser(route))
    }

    fun openUserManagement() {
        navigator.navigateToRoute("https://app.example/dashboard/settings/user-management")
    }

}
