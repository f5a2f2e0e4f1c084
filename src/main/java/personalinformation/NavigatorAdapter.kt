/*
 * Implements PersonalInfoNavigator by forwarding each pop call to the wrapped Navigator.
 */
package personalinformation

import android.content.Context

import com.belrano.app.ui.navigation.Navigator

class NavigatorAdapter(private val navigator: Navigator, private val context: Context):
        PersonalInfoNavigator {
    override fun pop() = navigator.pop()
}
