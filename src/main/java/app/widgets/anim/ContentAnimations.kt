/*
 * Wraps AnimatedContent so a new target cross-fades in while the old content fades out, with both
 * centered in the container.
 */
package app.widgets.anim

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable

/** Simple fade between content states. */
@Composable
fun FadingContentAnimation(target: Any?, content: @Composable AnimatedContentScope.(Any?) -> Unit) {
    // The same content lambda draws both outgoing and incoming states, and each call receives its
    // own state's value rather than the latest target.
    AnimatedContent(
        targetState = target,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        contentAlignment = androidx.compose.ui.Alignment.Center,
        label = "",
        content = content,
    )
}
