package challenge

import app.dialog.DialogConfig
import app.dialog.states.MFAPushVerifyDialogState
import app.dialog.states.MfaPushErrorDialogState
import ui.main.inject.ChallengeAction

/**
 * Picks the dialog for the current MFA push challenge: the approval prompt while a challenge waits
 * for an answer, an error once it expired or could not be fetched, and none otherwise.
 */
class ChallengeDialogMapper {
    fun map(action: ChallengeAction?): DialogConfig? = when (action) {
        is ChallengeAction.VerifiedChallengeAction,
        is ChallengeAction.PendingChallengeAction ->
            action.challengeEntity?.run { MFAPushVerifyDialogState(device, browser, location) }
                ?: MfaPushErrorDialogState.INSTANCE

        is ChallengeAction.ExpiredChallengeAction -> MfaPushErrorDialogState.INSTANCE
        else -> null
    }
}
