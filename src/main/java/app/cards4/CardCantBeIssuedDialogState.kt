package app.cards4

import app.R
import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * The limit is the body text's format argument, so a limit of 3 puts 3 into the body's placeholder.
 * Equality and the hash use only the limit.
 */
data class CardCantBeIssuedDialogState(private val cardsIssueLimit: Int) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_error,
    text = ofResource(R.string.card_actions_cant_be_issued_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.card_actions_cant_be_issued_body, arrayOf(cardsIssueLimit))),
    primaryText = ofResource(R.string.generic_ok),
)
