/*
 * Adapts a Transition for Compose animation tooling and reports it as a transition animation with
 * the given state set and label.
 */
package tooling.animation;

import animation.Transition;

import androidx.compose.animation.tooling.ComposeAnimation;
import androidx.compose.animation.tooling.ComposeAnimationType;

import java.util.Set;

public final class TransitionAnimation implements ComposeAnimation, SourcedAnimation {
    private final String label;
    private final Transition source;
    private final Set<?> states;
    /**
     * The same for every instance; tooling reads it through getType.
     */
    private final ComposeAnimationType animationType = ComposeAnimationType.TRANSITION_ANIMATION;

    /**
     * The states and the label are stored as given, with no null checks.
     */
    public TransitionAnimation(Transition transition, Set<? extends Object> set, String label) {
        this.source = transition;
        this.states = set;
        this.label = label;
    }

    @Override // tooling.animation.SourcedAnimation
    public Transition getSource() {
        return this.source;
    }

    /**
     * Returns the same Transition object as getSource.
     */
    @Override // androidx.compose.animation.tooling.ComposeAnimation
    public Object getAnimationObject() {
        return this.source;
    }

    @Override // androidx.compose.animation.tooling.ComposeAnimation
    public ComposeAnimationType getType() {
        return this.animationType;
    }

    /**
     * The set is kept as it was passed in and only cast on return, so later changes made to it
     * through the caller's reference show up here.
     */
    @Override // androidx.compose.animation.tooling.ComposeAnimation
    @SuppressWarnings("unchecked")
    public Set<Object> getStates() {
        return (Set<Object>) this.states;
    }

    @Override // androidx.compose.animation.tooling.ComposeAnimation
    public String getLabel() {
        return this.label;
    }
}
