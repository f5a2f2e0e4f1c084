package app.cards4

import app.core.common.ofResource
import app.dialog.states.GenericDialogState
import com.belrano.app.R

/**
 * There is only one instance, and it holds no state.
 */
object ErrorDialogState : GenericDialogState(
    positiveButtonTitle = ofResource(R.string.card_actions_error_card_cannot_be_created_title),
    negativeButtonTitle = ofResource(R.string.card_actions_error_card_cannot_be_created_body),
)
