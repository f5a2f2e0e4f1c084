/*
 * Builds a VisibilityAnimation and labels it "AnimatedVisibility" when the transition has no label
 * of its own.
 */
package tooling.animation;

import animation.Transition;

public abstract class VisibilityAnimations {
    public static final VisibilityAnimation createVisibility(Transition transition) {
        String label = transition.getLabel();
        if (label == null) {
            label = "AnimatedVisibility";
        }
        return new VisibilityAnimation(transition, label);
    }
}
