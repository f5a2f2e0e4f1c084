package app.payment.ui

import androidx.compose.ui.graphics.Color
import app.locals.Palette
import app.util.formatAmount
import com.belrano.app.R

/**
 * Represents a single balance line item displayed on the payment screen.
 *
 * Each item associates a title (displayed as a label) with a monetary amount,
 * and a [titleColor] used for the label text.
 *
 * Sealed subclasses enumerate the supported balance types.
 */
sealed class BalanceItem(
    /** Localized title string ID for the label (e.g. "Current Balance"). */
    val title: Int,
    /** Color applied to the balance label. */
    open val titleColor: Color,
    /** Monetary amount displayed next to the [title], `null` if not available. */
    open val amount: Double? =  null,
    /** Whether the item should react to user taps. */
    open val clickable: Boolean,
    /** Text shown for the amount; the formatted [amount] unless given. */
    open val subtitle: String? = amount?.formatAmount()

) {
    /** The amount of an [Other] item; `null` for every other type. */
    val otherAmount: Double?
        get() = (this as? Other)?.amount

    /**
     * Represents the remaining statement balance.
     */
    data class RemainingStatementBalance(
        override val titleColor: Color = Palette.defaultTitleColor(),
        override val amount: Double? = null,
        override val clickable: Boolean = true
    ) : BalanceItem(
        titleColor = titleColor,
        title = R.string.remaining_statement_balance,
        amount = amount,
        clickable = clickable
    )

    /**
     * Represents the current balance on the account.
     */
    data class CurrentBalance(
        override val titleColor: Color = Palette.defaultTitleColor(),
        override val amount: Double? = null,
        override val clickable: Boolean = true
    ) : BalanceItem(
        titleColor = titleColor,
        title = R.string.current_balance,
        amount = amount,
        clickable = clickable
    )

    /**
     * Represents the minimum payment due.
     */
    data class MinimumPaymentDue(
        override val titleColor: Color = Palette.defaultTitleColor(),
        override val amount: Double? = null,
        override val clickable: Boolean = true
    ) : BalanceItem(
        titleColor = titleColor,
        title = R.string.minimum_payment_due,
        amount = amount,
        clickable = clickable
    )

    /** Generic carrier for any other balance amount not corresponding to a predefined category. */
    data class Other(
        override val titleColor: Color = Palette.otherTitleColor(),
        override val amount: Double? = null,
        override val clickable: Boolean = true
    ) : BalanceItem(
        titleColor = titleColor,
        title = R.string.other_amount_due,
        amount = amount,
        clickable = clickable
    )
}
