package app.biometric

import javax.crypto.Cipher

/**
 * Success carries the cipher from the CryptoObject the prompt authenticated. Every failure is one
 * of the Error subtypes.
 */
sealed class AuthResult {
    /**
     * Authentication succeeded.
     * @param cipher The authenticated [Cipher] object, ready for use.
     */
    class Success(val cipher: Cipher) : AuthResult()

    sealed class Error : AuthResult() {
        /** The user is locked out due to Failed attempts. */
        data object Lockout : Error()

        /** The biometric key has been permanently invalidated. */
        data object SecuritySettingChanged : Error()

        /** Any other unknown error occurred. */
        data object Unknown : Error()
    }
}
