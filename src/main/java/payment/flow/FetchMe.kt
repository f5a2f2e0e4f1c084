/*
 * Invoking calls getMe(true, false) on the account service and returns that result passed through
 * successOrNull.
 */
package payment.flow

import app.account4.AccountService
import app.result.successOrNull

class FetchMe(
    private val accountService: AccountService
) {

    suspend operator fun invoke() =
        accountService
            .getMe(true, false)
            .successOrNull()
}
