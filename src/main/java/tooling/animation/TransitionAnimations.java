/*
 * Builds a TransitionAnimation from a Transition and derives its state set and label from the
 * current state.
 */
package tooling.animation;

import animation.Transition;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Reflection;

public abstract class TransitionAnimations {
    public static final TransitionAnimation createTransition(Transition transition) {
        Object currentState = transition.getCurrentState();
        // Without a current state there is nothing to describe, so null is returned.
        if (currentState == null) {
            return null;
        }
        Set states = null;
        // This is non-null only for enum classes, and then every constant becomes a state;
        // otherwise the current state is the only one.
        Object[] enumConstants = currentState.getClass().getEnumConstants();
        if (enumConstants != null) {
            states = ArraysKt.r1(enumConstants);
        }
        if (states == null) {
            states = SetsKt.d(currentState);
        }
        String label = transition.getLabel();
        // Falls back to a name taken from the current state's class.
        if (label == null) {
            label = Reflection.b(currentState.getClass()).y();
        }
        return new TransitionAnimation(transition, states, label);
    }
}
