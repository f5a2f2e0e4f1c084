package app.login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crypto.BiometricKeyManager
import app.debitcard.appAccountService
import app.result.DataResult
import bankserver.BankApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in by the biometric key: a password sign-in keeps the password under the phone's biometric key, and the key the fingerprint unlocks signs in again. */
@RunWith(RobolectricTestRunner::class)
class BiometricSignInTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun theKeyThatTheFingerprintUnlocksSignsInAgain() {
        val accounts = bank.appAccountService(ApplicationProvider.getApplicationContext<Context>())
        runBlocking { accounts.updateAddress("sam@acme.example", "Passw0rd!") }

        val again = runBlocking { accounts.decrypt(BiometricKeyManager.createRsaDecryptCipher()) }
        assertTrue(again.toString(), again is DataResult.Success)
    }
}
