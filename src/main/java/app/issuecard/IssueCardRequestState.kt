/*
 * Captures what a finished card request concerns: the current user, the chosen cardholder, the
 * card material, and a missing-authorization flag.
 */
package app.issuecard

import app.card.type.ItemKind
import app.models.AccountAccessUserEntity
import app.models.UserEntity

data class IssueCardRequestState(
    val myUser: UserEntity?,
    val selectedAccountAccessUser: AccountAccessUserEntity?,
    val cardMaterial: ItemKind?,
    val missingAuthorizeUserInfo: Boolean = false
)
