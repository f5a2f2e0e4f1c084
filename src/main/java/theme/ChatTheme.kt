/*
 * Holds the chat input bar's fixed sizes and exposes chat colours and icons as @Composable
 * MaterialTheme extensions. Colours are read from branding's dorveNo and telleTix token sets.
 * Icons are vector painters remembered in the calling composition.
 */
package theme

import androidx.compose.material.icons.Icons as MaterialIcons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

/** Sizes of the chat feed's input bar. */
object Dimens {
    object InputBar {
        val minHeight = 56.dp
    }

    object Padding {
        val small = 8.dp
        /**
         * small and medium are both 8dp; changing one does not change the other.
         */
        val medium = 8.dp
        val large = 12.dp
    }

    object CornerRadius {
        val button = 24.dp
    }

    object IconSize {
        val medium = 40.dp
    }
}

/** The pre-chat button's background. */
class DorveNoBarColors(val background: Color)

/** The input bar's background and the colours of its buttons. */
class InputBarColors(val background: Color, val buttonEnabled: Color, val buttonDisabled: Color, val onButton: Color)

/**
 * A plain class, not a data class, so two instances built from the same colours compare by
 * identity, not by value.
 */
class ChatColors(val dorveNo: DorveNoBarColors, val inputBar: InputBarColors)

/** The chat colours, from the branding tokens of the nearest SMITheme. */
val MaterialTheme.chatColors: ChatColors
    /**
     * Enabled buttons take the telleTix primary token and disabled ones its outline token. There
     * is one onButton colour rather than one per state.
     */
    @Composable get() = branding.let {
        ChatColors(
            dorveNo = DorveNoBarColors(background = it.dorveNo.tokens.surface),
            inputBar = InputBarColors(
                background = it.telleTix.tokens.surface,
                buttonEnabled = it.telleTix.tokens.primary,
                buttonDisabled = it.telleTix.tokens.outline,
                onButton = it.telleTix.tokens.onPrimary,
            ),
        )
    }

class ChatIcons(val attachment: Painter, val send: Painter)

/** The input bar's icons. */
val MaterialTheme.chatIcons: ChatIcons
    /**
     * rememberVectorPainter keeps each painter per call site, so this getter must be read from
     * composable code. A new ChatIcons wrapper is built on each read, though the painters inside
     * are reused.
     */
    @Composable get() = ChatIcons(
        attachment = rememberVectorPainter(MaterialIcons.Filled.AttachFile),
        send = rememberVectorPainter(MaterialIcons.AutoMirrored.Filled.Send),
    )
