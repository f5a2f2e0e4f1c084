package app.ui.state

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.core.common.AsyncState

/**
 * Draws content for this state inside a box carrying tag as its test tag.
 */
@Composable
fun <T> AsyncState<T>.then(tag: String, content: @Composable (AsyncState<T>) -> Unit) {
    Box(modifier = Modifier.testTag(tag)) {
        content(this@then)
    }
}
