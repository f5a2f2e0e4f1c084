/*
 * Defines a fixed set of transaction buttons, each a singleton that pairs a string resource with
 * an optional drawable icon.
 */
package app.accounts.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.belrano.app.R

/**
 * iconResId defaults to null, so ViewCCPayment and EditCCPayment carry no icon and renderers must
 * handle a missing one.
 */
sealed class TransactionButtonItem(
    @StringRes val textResId: Int,
    @DrawableRes val iconResId: Int? = null,
    private val label: String = ""
) {
    /**
     * As data objects, each button is a single instance whose equality and toString come from the
     * object itself.
     */
    data object MakePayment : TransactionButtonItem(
        textResId = R.string.transaction_button_make_payment,
        iconResId = R.drawable.ic_make_payment
    )

    data object ViewCCPayment : TransactionButtonItem(
        textResId = R.string.transaction_button_view_cc_payment
    )

    data object EditCCPayment : TransactionButtonItem(
        textResId = R.string.transaction_button_edit_cc_payment
    )

    data object AccountDetails : TransactionButtonItem(
        textResId = R.string.transaction_button_account_details,
        iconResId = R.drawable.ic_account_details
    )

    data object ManageCards : TransactionButtonItem(
        textResId = R.string.transaction_button_manage_cards,
        iconResId = R.drawable.ic_manage_cards
    )
}
