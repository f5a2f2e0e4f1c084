/*
 * Implements SettingsNavigator by forwarding each pop to the wrapped Navigator.
 */
package app.settings5

import com.belrano.app.ui.navigation.Navigator

class ScheduleTableNavigator(private val navigator: Navigator) : SettingsNavigator {
    override fun pop() {
        navigator.pop()
    }
}
