/*
 * Implements a fling in two phases. First it travels an approach distance that anchors chooses
 * from the decay estimate, then it springs onto a snap offset that anchors picks from where that
 * motion stopped. performFling calls animateAndSnap, which runs inside motionScale.
 * computeFlingResult and animateToTarget run the approach, using decay or spring as canDecay
 * decides, and MotionAnimations.animateWithSpring runs the snap. In both phases consumeOffset
 * receives the distance still left to travel, and it ends with 0.
 */
package motion

import androidx.compose.foundation.gestures.d_2
import animation.AnimationState
import animation.AnimationStates
import animation.AnimationVector1D
import animation.DecayAnimationSpec
import animation.DecayMath
import animation.SpringAnimationSpec
import coroutines.CoroutineBuilders
import scrolling.FlingBehavior
import scrolling.ScrollScope
import kotlin.math.abs
import kotlin.math.sign

public class SnapFlingBehavior(
    private val anchors: Anchors,
    private val decayAnimationSpec: DecayAnimationSpec<Float>,
    private val springAnimationSpec: SpringAnimationSpec<Float>,
) : FlingBehavior {
    /**
     * Coroutine context in which both animation phases run, through withContext.
     */
    private var motionScale = d_2.e()

    /**
     * Returns animate.velocity only when the snap offset is non-zero; otherwise 0.
     */
    override suspend fun ScrollScope.performFling(
        initialVelocity: Float,
        consumeOffset: (Float) -> Unit,
    ): Float =
        animateAndSnap(initialVelocity, consumeOffset).let { (offset, animate) ->
            if (offset != 0f) animate.velocity else 0f
        }

    /**
     * Moves toward the approach offset first, then snaps to the offset chosen by [anchors],
     * reporting the remaining distance through [consumeOffset].
     */
    private suspend fun ScrollScope.animateAndSnap(
        initialVelocity: Float,
        consumeOffset: (Float) -> Unit,
    ): FlingResult<Float, AnimationVector1D> =
        CoroutineBuilders.withContext(motionScale) {
            // Distance a decay from rest at 0 would cover at this velocity; anchors turns it into
            // the approach distance, and a NaN result throws IllegalStateException.
            val approachOffset = DecayMath.calc(decayAnimationSpec, 0.0f, initialVelocity).let { animationOffset ->
                anchors.approachOffset(initialVelocity, animationOffset).takeIf { offset -> !offset.isNaN() }
                    ?: error("calculateApproachOffset returned NaN. Please use a valid value.")
            }

            // The size comes from anchors but the sign always comes from the velocity; for
            // example, an approach of -300 with velocity 1200 gives +300.
            var currentValue = abs(approachOffset) * sign(initialVelocity)
            // Reports the whole approach distance as remaining before any motion starts.
            consumeOffset(currentValue)
            val scrollResult = computeFlingResult(currentValue, initialVelocity) { offset ->
                currentValue -= offset
                // Each animation step subtracts the offset it is given and reports what is left.
                consumeOffset(currentValue)
            }
            // The snap target is chosen from the value where the approach stopped; NaN throws
            // IllegalStateException.
            val finalOffset = anchors.snapOffset(scrollResult.value).takeIf { offset -> !offset.isNaN() }
                ?: error("calculateSnapOffset returned NaN. Please use a valid value.")
            val finalOffset2 = finalOffset
            currentValue = finalOffset
            // The approach's end state is copied with 0.0f to seed the spring phase.
            val scrollResult2 = AnimationStates.copy(
                scrollResult,
                0.0f,
            )
            MotionAnimations.animateWithSpring(
                this@animateAndSnap,
                finalOffset2,
                finalOffset,
                scrollResult2,
                springAnimationSpec,
            ) { offset ->
                currentValue -= offset
                consumeOffset(currentValue)
            }
        }.also {
            // Runs only if withContext returns normally, so an exception skips this final report
            // of zero remaining.
            consumeOffset(0.0f)
        }

    private suspend fun ScrollScope.computeFlingResult(
        initialOffset: Float,
        velocity: Float,
        consumeOffset: (Float) -> Unit,
    ): AnimationState<Float, AnimationVector1D> {
        // With no distance or no velocity, nothing animates and the returned state simply holds
        // the inputs.
        if (abs(initialOffset) == 0f || abs(velocity) == 0f) {
            return AnimationStates.create(
                initialOffset,
                velocity,
            )
        }
        return animateToTarget(initialOffset, velocity, consumeOffset).animationState
    }

    private suspend fun ScrollScope.animateToTarget(
        initialOffset: Float,
        velocity: Float,
        consumeOffset: (Float) -> Unit,
    ): FlingResult<Float, AnimationVector1D> =
        MotionAnimations.animateTo(
            this,
            initialOffset,
            velocity,
            if (canDecay(initialOffset, velocity)) {
                // Decay is chosen when it can cover the whole offset; otherwise a spring is used.
                DecayTarget(decayAnimationSpec)
            } else {
                SpringTarget(springAnimationSpec)
            },
            consumeOffset,
        )

    /**
     * Compares the decay distance from this velocity with the offset; for example, a decay
     * distance of 500 against an offset of 300 picks decay, and 200 picks the spring.
     */
    private fun canDecay(
        offset: Float,
        velocity: Float,
    ) = abs(DecayMath.calc(decayAnimationSpec, 0.0f, velocity)) >= abs(offset)

    /**
     * Equal when all three constructor values match, which is consistent with hashCode below.
     */
    override fun equals(other: Any?): Boolean =
        other is SnapFlingBehavior &&
            other.springAnimationSpec == springAnimationSpec &&
            other.decayAnimationSpec == decayAnimationSpec &&
            other.anchors == anchors

    override fun hashCode(): Int =
        (springAnimationSpec.hashCode() * 31 + decayAnimationSpec.hashCode()) * 31 + anchors.hashCode()
}
