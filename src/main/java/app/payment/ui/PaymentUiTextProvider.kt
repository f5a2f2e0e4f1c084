/*
 * Supplies the strings, resource ids, list items and styled notes that fill
 * CreditCardPaymentUiState, and looks up Android resources through the given Context. Most methods
 * switch on a nullable PaymentAction, so each screen mode (make, edit, view, preference or none)
 * gets its own title, test key, date line, amount label and amount list. Card amounts arrive as
 * text and are parsed to decide both the value shown and whether an item is active and clickable.
 * Bank accounts become selectable payment sources, and user data decides the billing address and
 * whether adding an account is offered.
 */
package app.payment.ui

import android.content.Context
import com.belrano.app.R
import app.creditcard3.CreditCardAccountEntity
import app.locals.Palette
import app.locals.TextStyles
import app.models.AccountPredicates
import app.models.LegalEntity
import app.models.PaymentSourceType
import app.models.UserEntity
import app.payment.details.SelectableItem
import app.payment.ui.BalanceItem.MinimumPaymentDue as BalanceAmountItem
import app.payment.ui.BalanceItem.RemainingStatementBalance as CardAmountItem
import app.payment.ui.BalanceItem.CurrentBalance as ScheduledAmountItem
import app.payment.ui.BalanceItem.Other as TotalAmountItem
import app.payment2.DocumentProvider
import entity.SettingsEntity
import app.util.capitalizeFirst
import app.util.dayWithSuffix
import app.util.emptyString
import app.util.formatUsDateTime
import app.util.isNotNullOrEmpty
import androidx.compose.ui.unit.sp
import bank.account.BankAccountEntity
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.withStyle
import java.time.LocalDateTime

/**
 * The only state held is the Context, so calls may come in any order. Repeated calls give fresh
 * strings and, for createDetails, a fresh clock reading.
 */
class PaymentUiTextProvider(
    private val context: Context
) : DocumentProvider {

    /**
     * Unparsable or empty text counts as 0.0, so "12.50" is positive while "", "abc", "0" and "-5"
     * are not.
     */
    private fun isPositiveAmount(amount: String): Boolean {
        return (amount.toDoubleOrNull() ?: 0.0) > 0.0
    }

    override fun label(
        creditCardData: CreditCardAccountEntity?
    ): String {
        return creditCardData?.accountName ?: ""
    }

    /**
     * Returns a string resource id, not a count. Null is treated like MakePayment, edit and view
     * share one id, and PaymentPreference reuses a section title id.
     */
    override fun count(
        action: PaymentAction?
    ): Int {
        return when (action) {
            null, PaymentAction.MakePayment -> R.string.test_key_make_card_payment
            PaymentAction.EditPayment, PaymentAction.ViewPayment -> R.string.test_key_card_payment
            PaymentAction.PaymentPreference -> R.string.credit_card_payment_preference_edit_page_section_title_payment_amount_preference
        }
    }

    override fun filter(
        transferMoneyBankAccounts: List<BankAccountEntity>
    ): List<SelectableItem> {

        // Builds one SelectableItem per account in input order, so empty input gives an empty
        // list.
        return transferMoneyBankAccounts.map {
            // The subtitle prefers the balance formatted through number_postfix. Without a balance
            // it falls back to the capitalized account type, and it stays null when that is
            // missing too.
            val helper = if (it.balance != null) {
                context.getString(R.string.number_postfix, it.balance)
            } else {
                it.accountType?.capitalizeFirst()
            }
            SelectableItem(
                bottomSheetItem = BottomSheetItem.forBankAccount(
                    bankAccount = it,
                    subTitle = helper
                ),
                selectedText = null
            )
        }
    }

    override fun title(
        action: PaymentAction?
    ): String {
        // A null action yields an empty title, while every known action maps to its own page title
        // resource.
        return when (action) {
            null -> {
                String.emptyString()
            }
            PaymentAction.MakePayment -> {
                context.getString(R.string.page_make_card_payment)
            }
            PaymentAction.EditPayment -> {
                context.getString(R.string.payments_payment_process_card_payment)
            }
            PaymentAction.ViewPayment -> {
                context.getString(R.string.payments_payment_process_view_card_payment)
            }
            PaymentAction.PaymentPreference -> {
                context.getString(R.string.credit_card_payment_preference_edit_page_title)
            }
        }
    }

    override fun name(): String {
        return context.getString(R.string.page_card_title)
    }

    override fun createDetails(
        action: PaymentAction?,
        data: CreditCardAccountEntity?
    ): PaymentDate {
        // Builds the date line shown for the payment. Only the MakePayment path formats the due
        // date as full text, while edit, view and preference use only its day of month.
        return when (action) {
            null -> {
                // With no action, the title is the current timestamp and the subtitle is the
                // generic success message.
                PaymentDate(java.time.LocalDateTime.now().formatUsDateTime(), context.getString(R.string.payment_success_message))

            }
            PaymentAction.MakePayment -> {
                val due = data?.paymentDueDate
                val dueAsString = due?.formatUsDateTime()
                // The proposed date is always three days from now regardless of the due date; for
                // example, a call on the 10th suggests the 13th.
                val defaultDate = LocalDateTime.now().plusDays(3)
                val now = LocalDateTime.now()
                PaymentDate(
                    title = now.formatUsDateTime(),
                    subTitle = if (dueAsString.isNotNullOrEmpty()) {
                        context.getString(R.string.make_payment_success_message,
                                          defaultDate.formatUsDateTime(),
                                          dueAsString)
                    } else {
                        context.getString(R.string.payment_success_message)
                    }
                )
            }
            PaymentAction.EditPayment, PaymentAction.ViewPayment, PaymentAction.PaymentPreference -> {
                val dueRaw = data?.paymentDueDate
                // date is null when the entity or its due date is missing, and it is passed to
                // dayWithSuffix as is.
                val date = dueRaw?.toLocalDate()
                PaymentDate(
                    title = context.getString(R.string.payment_sheduled),
                    subTitle = context.getString(R.string.payment_get_credit_report_note,
                                                date.dayWithSuffix())
                )
            }
        }
    }

    override fun formatAmount(
        action: PaymentAction?,
        currencySymbol: UserEntity?
    ): String? {
        // Gives the label above the amount choices. EditPayment and PaymentPreference share the
        // scheduled amount label, and a null action gives no label.
        return when (action) {
            null -> null
            PaymentAction.MakePayment -> context.getString(R.string.payment_amount)
            PaymentAction.EditPayment -> context.getString(R.string.scheduled_payment_amount)
            PaymentAction.ViewPayment -> context.getString(R.string.payment_in_progress)
            PaymentAction.PaymentPreference -> context.getString(R.string.scheduled_payment_amount)
        }
    }

    override fun buildItems(
        action: PaymentAction?,
        creditCardData: CreditCardAccountEntity?,
        totalDue: Double?
    ): List<BalanceItem> {
        return when (action) {
            null -> emptyList()
            // Without card data, no amounts are offered, even in MakePayment mode.
            PaymentAction.MakePayment -> {
                if (creditCardData == null) {
                    emptyList()
                } else {
                    // Each of the three card amounts is judged separately, so a zero statement
                    // balance, for example, greys out and disables only its own item.
                    val positiveLastStatementRemainingBalance = isPositiveAmount(
                        amount = creditCardData.lastStatementReamingBalance
                    )
                    val positiveRunningMinimumDue = isPositiveAmount(
                        amount = creditCardData.currentRunningMinimumDue
                    )
                    val positiveBalance = isPositiveAmount(
                        amount = creditCardData.balance
                    )
                    // The order is remaining statement balance, current balance, minimum due, then
                    // the other amount, which carries totalDue unchanged. Amounts that do not
                    // parse become null.
                    listOf(
                        CardAmountItem(
                            titleColor = if (positiveLastStatementRemainingBalance) Palette.activeColor() else Palette.inactiveColor(),
                            amount = creditCardData.lastStatementReamingBalance.toDoubleOrNull(),
                            clickable = positiveLastStatementRemainingBalance
                        ),
                        ScheduledAmountItem(
                            titleColor = if (positiveBalance) Palette.activeColor() else Palette.inactiveColor(),
                            amount = creditCardData.balance.toDoubleOrNull(),
                            clickable = positiveBalance
                        ),
                        BalanceAmountItem(
                            titleColor = if (positiveRunningMinimumDue) Palette.activeColor() else Palette.inactiveColor(),
                            amount = creditCardData.currentRunningMinimumDue.toDoubleOrNull(),
                            clickable = positiveRunningMinimumDue
                        ),
                        TotalAmountItem(
                            amount = totalDue
                        )
                    )
                }
            }
            // Edit and preference modes show three items with default styling and no current
            // balance item; only the other item carries totalDue.
            PaymentAction.EditPayment, PaymentAction.PaymentPreference -> {
                listOf(
                    CardAmountItem(),
                    BalanceAmountItem(),
                    TotalAmountItem(
                        amount = totalDue
                    )
                )
            }
            // View mode uses the same three items but forces the active color and disables
            // clicking on all of them.
            PaymentAction.ViewPayment -> {
                listOf(
                    CardAmountItem(
                        titleColor = Palette.activeColor(),
                        clickable = false
                    ),
                    BalanceAmountItem(
                        titleColor = Palette.activeColor(),
                        clickable = false
                    ),
                    TotalAmountItem(
                        titleColor = Palette.activeColor(),
                        amount = totalDue,
                        clickable = false
                    )
                )
            }
        }
    }

    override fun describe(
        user: UserEntity?,
        userSettings: SettingsEntity?,
        legalEntity: LegalEntity?
    ): String? {
        // Picks the billing address by the user's chosen type. A null user, a null setting or any
        // other type gives null.
        return when (user?.creditCardBillingAddress) {
            PaymentSourceType.Personal -> userSettings?.personalHomeAddress
            PaymentSourceType.Business -> legalEntity?.businessAddress
            else -> null
        }
    }

    override fun createTotals(
        action: PaymentAction?,
        data: CreditCardAccountEntity?
    ): PaymentPreferenceSection? {
        // Only PaymentPreference gets a preference section; every other action, null included,
        // returns null, so the field stays empty.
        if (action != PaymentAction.PaymentPreference) {
            return null
        }

        val raw = data?.paymentDueDate
        val date = raw?.toLocalDate()

        // The subtitle embeds the due date's day of month, with date null when the due date is
        // unknown.
        return PaymentPreferenceSection(
            title = context.getString(R.string.paying_full_scheduled_amount_title),
            subTitle = context.getString(R.string.credit_card_payment_preference_edit_page_payment_amount_preference,
                                            date.dayWithSuffix())
        )
    }

    override fun toModel(
        user: UserEntity?
    ): app.bottomsheet.BottomSheetAction.AddAccount? {
        // The add-account action is offered only when the user's role passes isPaymentEligible.
        // When user is null, the role is passed as null.
        return if (AccountPredicates.isPaymentEligible(user?.role)) {
            app.bottomsheet.BottomSheetAction.AddAccount
        } else {
            null
        }
    }

    override fun icon(
        action: PaymentAction?
    ): AnnotatedString? {
        // The note appears only for EditPayment and PaymentPreference. It is an info icon glyph at
        // 12sp in the info color, then a space and the explanation in body style, all in one
        // AnnotatedString.
        return if (action == PaymentAction.EditPayment || action == PaymentAction.PaymentPreference) {
            AnnotatedString.Builder().apply {
                withStyle(
                    style = TextStyles.iconStyle().copy(color = Palette.infoIconColor(), fontSize = 12.sp),
                    block = {
                        append(
                            context.getString(R.string.icon_information)
                        )
                    }
                )
                withStyle(
                    style = TextStyles.bodyStyle(),
                    block = {
                        append(" ")
                        append(
                            context.getString(R.string.payment_amount_info)
                        )
                    }
                )
            }.toAnnotatedString()
        } else {
            null
        }
    }
}
