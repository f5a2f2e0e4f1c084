/*
 * Pops the forgot-password screen by delegating to the app Navigator.
 */
package app.forgotpassword

import com.belrano.app.ui.navigation.Navigator

class NavigatorRouter(private val navigator: Navigator) : ForgotPasswordRouter {

    override fun pop() {
        navigator.pop()
    }

}
