package app.login

/**
 * @property viewType  defines which view type should be shown
 * @property isBiometricsEnable defines if biometrics in current device is enabled
 * @property autoDisplayBiometricsDialog  defines if biometrics dialog should be shown automatically
 */
data class LoginMethodState(
	val viewType: LoginViewType,
	val isBiometricsEnable: Boolean = false,
	val autoDisplayBiometricsDialog: Boolean = true,
	val securitySettingChanged: Boolean = false
) {
	/**
	 * True only on the credentials view with biometrics enabled. The biometrics view alone gives
	 * false.
	 */
	val isBiometricsEnabledForCredentials: Boolean
		get() = isBiometricsEnable && viewType == LoginViewType.CREDENTIALS

	val isBiometricsView: Boolean
		get() = viewType == LoginViewType.BIOMETRICS

	val isCredentialsView: Boolean
		get() = viewType == LoginViewType.CREDENTIALS
}
