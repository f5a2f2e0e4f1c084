/*
 * Reports views of the sign-in and security screen and changes to the biometric toggle, writing
 * the word On or Off into both the event name and the description.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class BiometricSettingsEvents(private val reporter: AnalyticsReporter): ScreenTracker() {
    private fun biometricState(isOn: Boolean) = when(isOn) {
        true -> "On"
        false -> "Off"
    }

    override fun trackScreenViewed() {
        reporter.track(
            event = "Sign in and security screen",
            description = "User viewed sign in and security screen"
        )
    }

    /**
     * With enabled=true the event is "biometric settings switch On Biometrics", and with false it
     * is "... Off Biometrics", so there are two distinct event names.
     */
    fun trackBiometricToggle(enabled: Boolean) {
        reporter.track(
            event = "biometric settings switch ${biometricState(enabled)} Biometrics",
            description = "User turns ${biometricState(enabled)} Biometrics"
        )
    }
}
