package theme

import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.material.icons.Icons as MaterialIcons

/**
 * Icons of the chat UI; every member has a default, so `object : Icons {}` gives the default set.
 */
interface Icons {
    val selected: ImageVector get() = MaterialIcons.Filled.Check
    val check: ImageVector get() = MaterialIcons.Filled.Check
    val telleTixIcon: ImageVector get() = MaterialIcons.Filled.Chat

    /** Shown while an image attachment loads, and when it fails. */
    @Composable
    fun imagePlaceholder(): Painter? = rememberVectorPainter(MaterialIcons.Filled.Image)

    /** The top bar's button when a screen goes back one step (the pre-chat form's other modes). */
    @Composable
    fun backIcon(): ImageVector = MaterialIcons.AutoMirrored.Filled.ArrowBack

    /** The top bar's button when a screen leaves the chat (the pre-chat form at conversation start). */
    @Composable
    fun closeIcon(): ImageVector = MaterialIcons.Filled.Close
}
