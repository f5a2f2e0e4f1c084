/*
 * Saves an RPPS biller found through search into a payee repository backed by the bank, then
 * drives PayeeEditor through three sets of zip, account and confirmation. Field errors are read
 * from the editor's per-field states, and verification results come from its showError flow. The
 * second test calls verifyBiller directly.
 */
package app.payee

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.debitcard.eventually
import app.payee3.PayeeApi
import app.result.DataResult
import app.result.exceptionOrNull
import bankserver.BankApi
import bankserver.RecordingReporter
import billing.VerifyBillerDetailsResultEntity
import com.belrano.data.network.errors.AddEditPayeeError
import com.belrano.data.network.errors.ApiErrorCode
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import norvevex.RppsFirstInfoReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import payee.repository.PayeeRepositoryImpl
import rppsinfo.RppsFirstInfoField
import validation2.ActivationStyle

/** Rules: the biller step checks the zip code and account number before the bank verifies them; the bank refuses an account number its mask doesn't take. */
@RunWith(RobolectricTestRunner::class)
class RppsBillerDetailsTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun checksZipAndAccountBeforeVerifyingTheBiller() {
        bank.signIn()
        val payees = PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
        val biller = runBlocking { (payees.listRppsBillers("Xfinity", 1, 15) as DataResult.Success).value.results.single() }
        // The biller is saved before the editor is built. The editor's first value is the saved
        // biller's name, which differs from the search term.
        payees.saveRppsBiller(biller)

        val editor = PayeeEditor(payees, RppsFirstInfoReporter(RecordingReporter()))
        val results = mutableListOf<AsyncState<VerifyBillerDetailsResultEntity?>>()
        editor.viewModelScope.launch { editor.showError().collect { results += it } }
        // Sets the three fields in order, then drains the main looper so validation has run before
        // the assertions.
        fun enter(zip: String, account: String, confirm: String) {
            editor.showSelection(RppsFirstInfoField.ZipCode, zip)
            editor.showSelection(RppsFirstInfoField.AccountNumber, account)
            editor.showSelection(RppsFirstInfoField.ConfirmAccountNumber, confirm)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
        assertEquals("Comcast Business", editor.showEmpty().value)

        // A 3-digit zip and a 2-digit account both fail the pattern check. hideContent with
        // invalid input sends nothing, so results stays empty.
        enter("941", "12", "0012345678")
        assertEquals(ActivationStyle.PATTERN, editor.showFooter().value?.error)
        assertEquals(ActivationStyle.PATTERN, editor.showPrimary().value?.error)
        editor.hideContent()
        ShadowLooper.idleMainLooper()
        assertTrue(results.isEmpty())

        // The zip and account are valid, but the confirmation is one digit off, so the confirm
        // field reports NOT_MATCH and the form is invalid.
        enter("94105", "0012345678", "0012345679")
        assertEquals(ActivationStyle.NOT_MATCH, editor.showContent().value?.error)
        assertTrue(!editor.getValidationState().value.isValid)

        enter("94105", "0012345678", "0012345678")
        editor.hideContent()
        // The wait also ends on an Error; the cast then requires the last result to be Data with a
        // non-null result.
        eventually { results.any { it is AsyncState.Data || it is AsyncState.Error } }
        assertNotNull((results.last() as AsyncState.Data).data)
    }

    @Test
    fun anAccountNumberTheBankCannotVerifyIsRefusedWithItsCode() {
        bank.signIn()
        val payees = PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
        // Same account number as the first test, but a different biller and zip, which the bank
        // refuses with UnverifiedZipAndAccountNumber inside AddEditPayeeError.
        val refused = runBlocking { payees.verifyBiller("RPPS-3003", "East Bay Water", "0012345678", "94607") }
        assertEquals(ApiErrorCode.UnverifiedZipAndAccountNumber, (refused.exceptionOrNull() as AddEditPayeeError).error)
    }
}
