/*
 * Holds the share screen's chosen card material, chosen user, spending limits and feature-flag
 * value; the defaults mean nothing has been chosen yet.
 */
package app.cards4

import app.card.type.ItemKind
import app.cardissue.CardEligibleUser
import app.models.CalleRoConfig

internal data class IssueCardShareViewModelState(
    val selectedCardMaterial: ItemKind? = null,
    val selectedUser: CardEligibleUser? = null,
    val calleRoConfig: CalleRoConfig = CalleRoConfig(),
    val employeeDetailsFlowEnabled: Boolean = false
)
