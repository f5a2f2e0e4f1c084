/*
 * Tags a challenge with its outcome state. Only the initial and pending cases accept a null
 * ChallengeEntity; the other four require one, but the shared property stays nullable, so readers
 * must still handle null.
 */
package ui.main.inject

import app.approval.ChallengeEntity

sealed class ChallengeAction(val challengeEntity: ChallengeEntity?) {

    class InitialChallengeAction(challengeEntity: ChallengeEntity?) : ChallengeAction(challengeEntity)
    class VerifiedChallengeAction(challengeEntity: ChallengeEntity) : ChallengeAction(challengeEntity)
    class FailedChallengeAction(challengeEntity: ChallengeEntity) : ChallengeAction(challengeEntity)
    class PendingChallengeAction(challengeEntity: ChallengeEntity?) : ChallengeAction(challengeEntity)
    class ExpiredChallengeAction(challengeEntity: ChallengeEntity) : ChallengeAction(challengeEntity)
    class CancelledChallengeAction(challengeEntity: ChallengeEntity) : ChallengeAction(challengeEntity)
}
