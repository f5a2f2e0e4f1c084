/*
 * Defines two fixed resend prompts. Each bundles an optional icon, a text and an optional subtext
 * as resource ids. The allowed prompt has no icon, and the pending prompt has no subtext.
 */
package app.style

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belrano.app.R

sealed class ResendMessage(
    @DrawableRes val iconResId: Int?,
    @StringRes val textResId: Int,
    @StringRes val subtextResId: Int?
) {

    data object ResendAllowed : ResendMessage(
        iconResId = null,
        textResId = R.string.resend_not_received,
        subtextResId = R.string.resend_verification
    )

    data object ResendPending : ResendMessage(
        iconResId = R.drawable.ic_arrow_flipped,
        textResId = R.string.resend_pending,
        subtextResId = null
    )
}
