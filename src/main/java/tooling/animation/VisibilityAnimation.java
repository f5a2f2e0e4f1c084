/*
 * Adapts a Transition for Compose animation tooling as an animated-visibility animation whose two
 * states are enter and exit.
 */
package tooling.animation;

import animation.Transition;

import androidx.compose.animation.tooling.ComposeAnimation;
import androidx.compose.animation.tooling.ComposeAnimationType;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import visibility.VisibilityState;

public final class VisibilityAnimation implements ComposeAnimation {
    private final String label;
    private final Transition source;
    private final Set<VisibilityState> states;
    private final ComposeAnimationType animationType = ComposeAnimationType.ANIMATED_VISIBILITY;

    public VisibilityAnimation(Transition transition, String label) {
        this.source = transition;
        this.label = label;
        VisibilityState.Companion companion = VisibilityState.Companion;
        // Two boxed states from VisibilityState's companion, enter first and then exit.
        this.states = SetsKt.j(VisibilityState.box(companion.getEnter()), VisibilityState.box(companion.getExit()));
    }

    public Transition getSource() {
        return this.source;
    }

    @Override
    public Object getAnimationObject() {
        return this.source;
    }

    @Override
    public ComposeAnimationType getType() {
        return this.animationType;
    }

    /**
     * The boxed visibility states are exposed as plain objects through a cast, without a copy.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Set<Object> getStates() {
        return (Set<Object>) (Set<?>) this.states;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * Takes element 0 of the source's child transitions and returns it only if it is a Transition;
     * any other value, including null, yields null.
     */
    public final Transition getFirstTransition() {
        Object first = CollectionsKt.q0(getSource().getTransitions(), 0);
        if (first instanceof Transition) {
            return (Transition) first;
        }
        return null;
    }
}
