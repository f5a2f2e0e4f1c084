/*
 * Holds the data shown on the card issue confirmation screen before a card request is submitted.
 */
package app.issuecard

import app.creditcard.graphs.AccountType
import app.models.AccountAccessUserEntity

data class CardIssueConfirmationState(
    val selectedAccountAccessUser: AccountAccessUserEntity,
    val cardType: AccountType,
    val account: String,
    val cardInfo: IssueCardInfo,
)
