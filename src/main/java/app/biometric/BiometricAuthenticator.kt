/*
 * Runs a biometric prompt that unlocks an RSA decrypt cipher and reports the outcome through one
 * AuthResult callback. Callers configure AuthenticatorBuilder, whose authenticate creates a
 * BiometricAuthenticator and calls checkAndAuthenticate. That first asks BiometricManager through
 * canAuthenticate whether strong biometrics are usable. Then showPrompt builds the prompt text,
 * gets a cipher from the key manager and hands it to the prompt as a CryptoObject. The
 * availability check, cipher creation failures and the prompt callbacks all end in onResult,
 * mapped to Success, Lockout, SecuritySettingChanged or Unknown.
 */
package app.biometric

import android.content.Context
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.crypto.BiometricKeyManager
import app.logging.DebugLog
import com.belrano.app.R

/**
 * Only AuthenticatorBuilder constructs this, and it never passes authenticators or cryptoProvider,
 * so prompts allow BIOMETRIC_STRONG and use the BiometricKeyManager object.
 */
class BiometricAuthenticator private constructor(
    private val host: FragmentActivity,
    private val titleId: Int,
    private val subtitleId: Int?,
    private val negativeButtonTextId: Int,
    private val authenticators: Int = Authenticators.BIOMETRIC_STRONG,
    private val onResult: (AuthResult) -> Unit,
    private val cryptoProvider: BiometricKeyManager = BiometricKeyManager,
) {

    /**
     * When strong biometrics are unavailable, no prompt is shown and the caller receives Unknown;
     * the specific reason is only logged inside canAuthenticate.
     */
    private fun checkAndAuthenticate() {
        if (canAuthenticate(host)) {
            showPrompt()

        } else {
            onResult(AuthResult.Error.Unknown)
        }
    }

    private fun showPrompt() {
        val executor = ContextCompat.getMainExecutor(host)
        val callback = object : BiometricPrompt.AuthenticationCallback() {

            // Only the two lockout codes map to Lockout: ERROR_LOCKOUT_PERMANENT gives Lockout,
            // while ERROR_NEGATIVE_BUTTON or a cancellation gives Unknown.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                onResult(
                    when (errorCode) {
                        BiometricPrompt.ERROR_LOCKOUT,
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                            AuthResult.Error.Lockout

                        else ->
                            AuthResult.Error.Unknown
                    }
                )
            }

            // The library calls this for each rejected biometric while the prompt stays open, so
            // onResult can fire several times before a final success or error.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                onResult(AuthResult.Error.Unknown)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // If the result carries no CryptoObject or cipher, the !! throws and the catch
                // reports Unknown instead of Success.
                try {
                    val cipher = result.cryptoObject?.cipher
                    onResult(AuthResult.Success(cipher!!))
                } catch (e: Exception) {
                    onResult(AuthResult.Error.Unknown)

                }
            }
        }

        val prompt = BiometricPrompt(
            /* activity = */ host,
            /* executor = */ executor,
            /* callback = */ callback,
        )

        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(host.getString(titleId))
            .setSubtitle(subtitleId?.let { host.getString(it) })
            .setNegativeButtonText(host.getString(negativeButtonTextId))

        // setAllowedAuthenticators is applied only from Android 11; on older versions the prompt
        // keeps the library's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            promptInfoBuilder
                .setAllowedAuthenticators(authenticators)
        }

        val promptInfo = promptInfoBuilder.build()

        // The cipher is created before the prompt opens, so a failure here means the prompt is
        // never shown.
        try {
            val cipher = cryptoProvider.createRsaDecryptCipher()
            prompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

        } catch (e: Exception) {
            // KeyPermanentlyInvalidatedException means the keystore key can no longer be used, for
            // example after biometric enrollment changes, and is reported as
            // SecuritySettingChanged; every other failure becomes Unknown.
            if (e is KeyPermanentlyInvalidatedException) {
                onResult(AuthResult.Error.SecuritySettingChanged)

            } else {
                onResult(AuthResult.Error.Unknown)
            }
        }
    }

    /**
     * Each setter stores its value and returns the same instance for chaining; context has no
     * usable default and must be set before authenticate.
     */
    open class AuthenticatorBuilder(
        private var context: FragmentActivity? = null,
        private var titleId: Int = R.string.alert_unlock_dialog_title,
        private var subtitleId: Int = R.string.alert_unlock_dialog_title,
        private var negativeButtonTextId: Int = R.string.cancel,
    ) {

        fun setContext(context: FragmentActivity): AuthenticatorBuilder {
            this.context = context
            return this
        }

        fun setTitleId(titleId: Int): AuthenticatorBuilder {
            this.titleId = titleId
            return this
        }

        fun setSubtitleId(subtitleId: Int): AuthenticatorBuilder {
            this.subtitleId = subtitleId
            return this
        }

        fun setNegativeButtonTextId(negativeButtonTextId: Int): AuthenticatorBuilder {
            this.negativeButtonTextId = negativeButtonTextId
            return this
        }

        /**
         * require throws when no context was set; otherwise each call builds a new authenticator,
         * so every call runs its own availability check and prompt.
         */
        open fun authenticate(biometricStatus: (AuthResult) -> Unit) {

            require(context != null) {
                DebugLog.logMessage("must provide context")
            }

            BiometricAuthenticator(
                host = context!!,
                titleId = titleId,
                subtitleId = subtitleId,
                negativeButtonTextId = negativeButtonTextId,
                onResult = biometricStatus,
            ).checkAndAuthenticate()
        }
    }

    companion object {

        /**
         * Only BIOMETRIC_SUCCESS yields true; each listed failure code logs a reason and returns
         * false, and unlisted codes also return false.
         */
        fun canAuthenticate(
            context: Context,
            authenticators: Int = Authenticators.BIOMETRIC_STRONG
        ): Boolean =
            BiometricManager
                .from(context)
                .canAuthenticate(authenticators)
                .let { authResult ->
                    when (authResult) {
                        BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                            DebugLog.logMessage("The user can't authenticate because the specified options are incompatible")
                            false
                        }

                        BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> {
                            DebugLog.logMessage("UNKNOWN")
                            false
                        }

                        BiometricManager.BIOMETRIC_SUCCESS -> true

                        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                            DebugLog.logMessage("Biometric features are currently unavailable.")
                            false
                        }

                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                            DebugLog.logMessage("needs to add biometrics")
                            false
                        }

                        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                            DebugLog.logMessage("No biometric features available on this device.")
                            false
                        }

                        BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> {
                            DebugLog.logMessage("security vulnerability has been discovered with one or more hardware sensors")
                            false
                        }

                        else -> false
                    }
                }

    }
}
