package transitions

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/** The chat screens' transitions: the new screen slides in from the right by [maxSize] pixels, the old one slides out. */
object NavTransitions {
    fun enter(maxSize: Int): EnterTransition = slideInHorizontally(initialOffsetX = { maxSize }) + fadeIn()

    fun exit(maxSize: Int): ExitTransition = slideOutHorizontally(targetOffsetX = { -maxSize }) + fadeOut()
}
