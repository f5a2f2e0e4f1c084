/*
 * Configures the dialog that shows a card image. It has a fixed resource title, an OK secondary
 * action, and content that stacks the image, billing address and footer in that order. SecureOn
 * sets the window's secure flag, which on Android blocks screenshots and display on non-secure
 * screens.
 */
package app.card.incident

import app.R
import androidx.compose.ui.window.SecureFlagPolicy
import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * billingAddress and footer default to null, and then their sections are left out.
 */
class CardImageDialogState(
    private val cardImageModel: CardImageModel,
    onError: (Throwable) -> Unit,
    onViewTimeLimitReached: () -> Unit,
    billingAddress: String? = null,
    footer: String? = null,
) : DialogConfig.ExtendedDialogConfig(
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.try_note_title)),
    content = {
        showCardImage(
            cardImageModel = cardImageModel,
            cardImageError = onError,
            onViewTimeLimitReached = onViewTimeLimitReached,
        )
        showBillingAddress(
            billingAddress = billingAddress,
        )
        showFooter(
            footer = footer,
        )
    },
    secondaryText = ofResource(R.string.ok),
    securityPolicy = SecureFlagPolicy.SecureOn,
)
