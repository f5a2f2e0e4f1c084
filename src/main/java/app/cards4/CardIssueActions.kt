/*
 * Contract for issuing a debit card: shared state, the issue call with optional details, limits,
 * error reset and a result stream.
 */
package app.cards4

import address.Address
import app.core.common.AsyncState
import app.issuecard.IssueCardRequestState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.time.LocalDate

internal interface CardIssueActions {

    val state: StateFlow<IssueCardShareViewModelState>

    fun issueDebitCard(
        firstName: String? = null,
        lastName: String? = null,
        dayOfBirth: LocalDate? = null,
        baseAddressToAdd: Address? = null
    )

    fun resetError()

    /**
     * The spent trio may be null, while both spend limits are required.
     */
    fun setLimits(
        monthlySpentLimitInCents: Long?,
        dailySpentLimitInCents: Long?,
        atmAccess: Boolean?,
        monthlySpendLimitInCents: Long,
        dailySpendLimitInCents: Long
    )

    fun observeResult(): Flow<AsyncState<IssueCardRequestState?>>
}
