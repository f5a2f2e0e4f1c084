/*
 * Holds the chosen card material together with the user-entered limits and ATM setting.
 */
package app.issuecard

import app.card.type.ItemKind
import app.models.CalleRoConfig

data class IssueCardInfo(
    val cardMaterial: ItemKind,
    val calleRoConfig: CalleRoConfig
)
