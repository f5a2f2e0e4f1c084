package app.settings3;

import com.belrano.app.ui.navigation.Page;

/**
 * Navigation callbacks of the SMS opt-in toast flow.
 */
public interface SmsOptInToastNavigator {
    /**
     * Navigates to the home screen with the given SMS opt-in toast.
     */
    public void navigateHome(Page.Main.SMSOptInToast action);

    // Default-argument bridge: bit 0 of the mask falls back to SMSOptInToast.None.
    abstract class Defaults {
        public static void navigateHome$default(SmsOptInToastNavigator smsOptInToastNavigator, Page.Main.SMSOptInToast sMSOptInToast, int mask, Object handler) {
            // A non-null handler means a super call, which this bridge cannot serve.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: navigateHome");
            }
            // Other mask bits are ignored. With bit 0 clear, the passed toast is used as is, even
            // if null.
            if ((mask & 1) != 0) {
                sMSOptInToast = Page.Main.SMSOptInToast.None;
            }
            smsOptInToastNavigator.navigateHome(sMSOptInToast);
        }
    }
}
