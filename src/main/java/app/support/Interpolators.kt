/*
 * Adapts an Android TimeInterpolator into a Compose Easing by passing each input fraction to
 * getInterpolation.
 */
package app.support

import android.animation.TimeInterpolator
import androidx.compose.animation.core.Easing

fun TimeInterpolator.asEasing(): Easing {
    return Easing { input ->
        getInterpolation(input)
    }
}
