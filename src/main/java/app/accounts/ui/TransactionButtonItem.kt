package app.accounts.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * textResId is always required. iconResId defaults to null, so ViewCCPayment and EditCCPayment
 * have no icon. Each button is a singleton data object.
 */
sealed class TransactionButtonItem(
    @StringRes val textResId: Int,
    @DrawableRes val iconResId: Int? = null,
    private val label: String = ""
) {
    data object MakePayment : TransactionButtonItem(
        textResId = 2132017698,
        iconResId = 2131230994
    )

    data object ViewCCPayment : TransactionButtonItem(
        textResId = 2132018075
    )

    data object EditCCPayment : TransactionButtonItem(
        textResId = 2132018065
    )

    data object AccountDetails : TransactionButtonItem(
        textResId = 2132017564,
        iconResId = 2131230906
    )

    data object ManageCards : TransactionButtonItem(
        textResId = 2132017542,
        iconResId = 2131230995
    )
}
