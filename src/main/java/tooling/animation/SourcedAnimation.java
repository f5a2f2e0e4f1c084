/*
 * Compose tooling animation that also exposes the Transition it came from.
 */
package tooling.animation;

import animation.Transition;

import androidx.compose.animation.tooling.ComposeAnimation;

public interface SourcedAnimation extends ComposeAnimation {
    Transition getSource();
}
