/*
 * Turns a CardIssueConfirmationState into the text for a card-issue confirmation dialog: a title
 * picked by success, and an ordered list of rows for the user, their role and the card.
 * buildDetails reads each label through the stored Context. It hands the role text, card image and
 * limits text to the helper methods. For each limit, a user-entered amount that hasNonZeroValue
 * wins over the configured one. Debit cards also get a daily limit and ATM access text. The
 * methods keep no state besides the Context, so they can be called in any order.
 */
package app.cardissue.confirmation

import android.content.Context
import app.card.type.ItemKind
import app.creditcard.graphs.AccountType
import app.dialog3.DialogStrings
import app.issuecard.CardIssueConfirmationState
import app.listitem.ListRowItem
import app.models.CalleRoConfig
import app.models.UserRole
import app.util.centsToDollarsOrZero
import app.util.formatAmount
import app.util.hasNonZeroValue
import com.belrano.app.R

/**
 * Every string here is resolved through this Context at call time, so the text follows the
 * device's current locale resources.
 */
class CardIssueConfirmationStrings(appContext: Context) : DialogStrings {
    private val appContext = appContext

    /**
     * A success shows the done string, and any failure shows the failed title.
     */
    override fun getTitle(isSuccess: Boolean): String {
        if (isSuccess) {
            return (appContext.getString(R.string.done))
        } else {
            return appContext.getString((R.string.card_issue_failed_title))
        }
    }

    /**
     * Each identity row pairs a resolved label with a raw value from selectedAccountAccessUser and
     * a tag resource id. The role value instead goes through getRoleLabel.
     */
    override fun buildDetails(state: CardIssueConfirmationState): List<ListRowItem> {
        val firstNameLabel = appContext.getString((R.string.card_issue_first_name_label))
        val firstName = ListRowItem.Label(
            firstNameLabel,
            state.selectedAccountAccessUser.firstName, (R.string.card_issue_first_name_tag))
        val lastNameLabel = appContext.getString((R.string.card_issue_last_name_label))
        val lastName = ListRowItem.Label(
            lastNameLabel,
            state.selectedAccountAccessUser.lastName, (R.string.card_issue_last_name_tag))
        val emailLabel = appContext.getString((R.string.card_issue_email_label))
        val email = ListRowItem.Label(
            emailLabel,
            state.selectedAccountAccessUser.email, (R.string.card_issue_email_tag))
        val roleLabel = appContext.getString((R.string.card_issue_role_label))
        val role = ListRowItem.Label(roleLabel, getRoleLabel(state.selectedAccountAccessUser.role),
            (R.string.card_issue_role_tag))
        // There is no else branch, so a new AccountType value needs its own branch here before
        // this compiles.
        val cardTypeLabel =
            when (state.cardType) {
                AccountType.CreditCard -> {
                    (appContext.getString(R.string.card_issue_credit_card_label))
                }
                AccountType.DebitCard -> {
                    (appContext.getString(R.string.card_issue_debit_card_label))
                }
            }

        // The row is labelled with the credit or debit text, but its value is state.account.
        val cardType = ListRowItem.Label(cardTypeLabel, state.account,
            (R.string.card_issue_card_type_tag))
        // This when is exhaustive over ItemKind in the same way. Its result becomes the title of
        // the card row.
        val cardDescription = when (state.cardInfo.cardMaterial) {
            ItemKind.Physical -> {
                (appContext.getString(R.string.card_issue_physical_card))
            }
            ItemKind.Virtual -> {
                (appContext.getString(R.string.card_issue_virtual_card))
            }
        }
        val cardInfoDescription =
            formatSpendingLimit(state.cardInfo.calleRoConfig, state.cardType)
        // The card row takes a title, the limits text as its description, a resolved tag string
        // and a drawable id.
        val cardInfo = ListRowItem.ListItem(
            cardDescription, cardInfoDescription, appContext.getString((R.string.card_issue_card_type_tag)),
            getCardImageRes(state.cardType, state.cardInfo.cardMaterial)
        )
        // The dividers split the list into three groups: the three identity rows, the role row,
        // and the two card rows.
        return listOf(
            firstName,
            lastName,
            email,
            ListRowItem.Divider,
            role,
            ListRowItem.Divider,
            cardType,
            cardInfo
        )
    }

    /**
     * Both inputs together pick one of four drawables. For example, DebitCard with Virtual gives
     * img_debit_card_virtual, and CreditCard with Physical gives img_credit_card_physical.
     */
    fun getCardImageRes(cardType: AccountType, cardMaterial: ItemKind): Int {
        return when (cardType) {
            AccountType.CreditCard -> {
                when (cardMaterial) {
                    ItemKind.Physical -> {
                        R.drawable.img_credit_card_physical
                    }

                    ItemKind.Virtual -> {
                        R.drawable.img_credit_card_virtual
                    }
                }

            }

            AccountType.DebitCard -> {
                when (cardMaterial) {
                    ItemKind.Physical -> {
                        R.drawable.img_debit_card_physical
                    }

                    ItemKind.Virtual -> {
                        R.drawable.img_debit_card_virtual
                    }
                }
            }
        }

    }

    /**
     * Credit cards get only the monthly limit text, while debit cards get a two-line text. For
     * example, a user-entered monthly value of 50000 cents beats a configured 300000. If the
     * user-entered value is not non-zero, the configured amount is used.
     */
    fun formatSpendingLimit(calleRoConfig: CalleRoConfig, cardType: AccountType): String {
        when (cardType) {
            AccountType.CreditCard -> {

                // The choice depends on hasNonZeroValue of the user input, so a zero entry falls
                // back to monthlySpendingLimitInCents.
                val monthlyLimit = if (calleRoConfig.userInputMonthlyLimitCents.hasNonZeroValue) {
                    calleRoConfig.userInputMonthlyLimitCents.centsToDollarsOrZero().formatAmount()
                } else {
                    calleRoConfig.monthlySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                }
                return appContext.getString((R.string.card_issue_monthly_limit), monthlyLimit)
            }
            AccountType.DebitCard -> {

                // The builder produces a monthly line, then a newline, then the daily limit and
                // ATM state joined by a comma and a space.
                val spendingLimit = StringBuilder()
                var monthlyLimit = if (calleRoConfig.userInputMonthlyLimitCents.hasNonZeroValue) {
                    calleRoConfig.userInputMonthlyLimitCents.centsToDollarsOrZero().formatAmount()
                } else {
                    calleRoConfig.monthlySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                }
                spendingLimit.append(appContext.getString((R.string.card_issue_monthly_limit), monthlyLimit))
                spendingLimit.append("\n")
                // The daily limit follows the same rule as the monthly one: the user-entered cents
                // if non-zero, otherwise dailySpendingLimitInCents.
                var dailyLimit = if (calleRoConfig.userInputDailyLimitCents.hasNonZeroValue) {
                    calleRoConfig.userInputDailyLimitCents.centsToDollarsOrZero().formatAmount()
                } else {
                    calleRoConfig.dailySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                }
                spendingLimit.append(appContext.getString((R.string.card_issue_daily_limit), dailyLimit))
                spendingLimit.append(", ")
                // Comparing with true means a null userInputAtmAccess counts the same as false and
                // shows the disabled text.
                if (calleRoConfig.userInputAtmAccess == true) {
                    spendingLimit.append(appContext.getString((R.string.card_issue_atm_access_enabled)))
                } else {
                    spendingLimit.append(appContext.getString((R.string.card_issue_atm_access_disabled)))
                }
                return spendingLimit.toString()
            }
        }
    }

    //get corresponding role
    fun getRoleLabel(role: UserRole?): String {
        // A null role, or any role not listed here, falls to the else branch and shows
        // user_role_other.
        return when (role) {
            UserRole.Administrator -> appContext.getString(R.string.user_role_administrator)
            UserRole.AuthorizedUser -> appContext.getString(R.string.user_role_authorized_user)
            UserRole.AuthorizedAdminUser ->appContext.getString(R.string.user_role_authorized_user)
            UserRole.Contributor -> appContext.getString(R.string.user_role_contributor)
            UserRole.Employee -> appContext.getString(R.string.user_role_employee)
            UserRole.Accountant -> appContext.getString(R.string.user_role_accountant)
            else -> appContext.getString(R.string.user_role_other)
        }
    }
}
