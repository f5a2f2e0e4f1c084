package app.settings3

import com.belrano.app.ui.navigation.Page

/**
 * Navigation callbacks of the SMS opt-in toast flow.
 */
interface SmsOptInToastNavigator {
    /**
     * Navigates to the home screen with the given SMS opt-in toast.
     */
    fun navigateHome(smsToast: Page.Main.SMSOptInToast = Page.Main.SMSOptInToast.None)
}
