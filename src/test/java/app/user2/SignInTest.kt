/*
 * Checks sign-in and MFA against the bank server that the BankApi rule starts. Each repository
 * call goes out with whatever slugs BankApi's signIn last stored, so calls made before any signIn
 * carry no user. Failures are unwrapped by serverError down to the server's exception. The MFA
 * test takes the expected code directly from the server's single session.
 */
package app.user2

import app.alert.model.AlertType
import app.error.ApiError
import app.result.DataError
import app.result.DataResult
import bankserver.BankApi
import com.belrano.data.network.errors.LoginError
import kotlinx.coroutines.runBlocking
import mfa.MfaApi
import mfa.MfaRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @get:Rule
    val bank = BankApi()

    private fun repository() = bank.users()

    /**
     * Casts straight to a Failure that carries a ServerError, so a Success or another DataError
     * kind ends the test with a ClassCastException rather than an assertion message.
     */
    private fun DataResult<*>.serverError() = ((this as DataResult.Failure).error as DataError.ServerError).serverException

    @Test
    fun theRightPasswordSignsInAndOpensTheSession() = runBlocking {
        // Signs in as the app does, keeping the user's slugs for the calls that follow.
        assertEquals("sam@acme.example", bank.signIn().email)
        assertTrue(repository().fetchInviteCount() is DataResult.Success)
    }

    @Test
    fun aWrongPasswordIsRefused() = runBlocking {
        // updateInvite is the same call BankApi's signIn makes; here it gets a password that does
        // not match.
        val error = repository().updateInvite("sam@acme.example", "wrong").serverError()
        assertTrue(error.toString(), error is LoginError)
        // The bank's alert has a type, so LoginPresenter shows its message.
        assertEquals(AlertType.Common, (error as LoginError).infoError?.type)
    }

    @Test
    fun callsWithoutASessionGetTheLoggedOutError() = runBlocking {
        assertEquals(666, (repository().fetchInviteCount().serverError() as ApiError.HttpError).code)
    }

    @Test
    fun theTextedCodeCompletesMfaAndAWrongOneDoesNot() = runBlocking {
        bank.signIn("alex@acme.example")
        val mfa = MfaRepositoryImpl(bank.create(MfaApi::class.java), bank.dispatchers)
        assertFalse((mfa.getMfaData() as DataResult.Success).value.isVerified)
        assertTrue(mfa.sendToken() is DataResult.Success)
        // single() holds only while the server has exactly one session, the one this test's signIn
        // opened; !! fails the test if sendToken left no code on it.
        val code = bank.server.bank.sessions.values.single().mfaCode!!
        // This guess can never equal the real code: if the server chose 0000000 the guess is
        // 1111111, otherwise it is 0000000.
        val wrongCode = if (code == "0000000") "1111111" else "0000000"
        assertTrue(mfa.verifyToken(wrongCode) is DataResult.Failure)
        assertTrue(mfa.verifyToken(code) is DataResult.Success)
        assertTrue((mfa.getMfaData() as DataResult.Success).value.isVerified)
    }
}
