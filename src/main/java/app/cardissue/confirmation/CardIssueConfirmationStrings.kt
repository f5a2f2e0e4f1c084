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

/**
 * Supplies the confirmation dialog's title and rows. All text comes from string resources read
 * through appContext.
 */
class CardIssueConfirmationStrings(appContext: Context) : DialogStrings {
    private val appContext = appContext

    override fun getTitle(isSuccess: Boolean): String {
        if (isSuccess) {
            return (appContext.getString(2132018067))
        } else {
            return appContext.getString((2132017411))
        }
    }

    /**
     * Builds the rows in display order: first name, last name and email, a divider, the role,
     * another divider, then the account and card rows.
     */
    override fun buildDetails(state: CardIssueConfirmationState): List<ListRowItem> {
        val firstNameLabel = appContext.getString((2132017410))
        val firstName = ListRowItem.Label(
            firstNameLabel,
            state.selectedAccountAccessUser.firstName, (2132019314))
        val lastNameLabel = appContext.getString((2132017412))
        val lastName = ListRowItem.Label(
            lastNameLabel,
            state.selectedAccountAccessUser.lastName, (2132019316))
        val emailLabel = appContext.getString((2132017409))
        val email = ListRowItem.Label(
            emailLabel,
            state.selectedAccountAccessUser.email, (2132019313))
        val roleLabel = appContext.getString((2132017415))
        val role = ListRowItem.Label(roleLabel, getRoleLabel(state.selectedAccountAccessUser.role),
            (2132019317))
        // This when has no else branch, so adding an AccountType value fails to compile until a
        // label is added here.
        val cardTypeLabel =
            when (state.cardType) {
                AccountType.CreditCard -> {
                    (appContext.getString(2132017406))
                }
                AccountType.DebitCard -> {
                    (appContext.getString(2132017408))
                }
            }

        val cardType = ListRowItem.Label(cardTypeLabel, state.account,
            (2132019312))
        val cardDescription = when (state.cardInfo.cardMaterial) {
            ItemKind.Physical -> {
                (appContext.getString(2132017414))
            }
            ItemKind.Virtual -> {
                (appContext.getString(2132017417))
            }
        }
        // For credit cards this is a single line. For debit cards it is two lines, with the daily
        // limit and ATM text on the second.
        val cardInfoDescription =
            formatSpendingLimit(state.cardInfo.calleRoConfig, state.cardType)
        val cardInfo = ListRowItem.ListItem(
            cardDescription, cardInfoDescription, appContext.getString((2132019312)),
            getCardImageRes(state.cardType, state.cardInfo.cardMaterial)
        )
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
     * Returns one drawable for each pairing of account type and card kind, so all four
     * combinations have an image.
     */
    fun getCardImageRes(cardType: AccountType, cardMaterial: ItemKind): Int {
        return when (cardType) {
            AccountType.CreditCard -> {
                when (cardMaterial) {
                    ItemKind.Physical -> {
                        2131231020
                    }

                    ItemKind.Virtual -> {
                        2131231054
                    }
                }

            }

            AccountType.DebitCard -> {
                when (cardMaterial) {
                    ItemKind.Physical -> {
                        2131231021
                    }

                    ItemKind.Virtual -> {
                        2131231055
                    }
                }
            }
        }

    }

    /**
     * Each limit prefers the user-entered value when it is non-zero and otherwise falls back to
     * the configured limit. For example, userInputMonthlyLimitCents 0 with
     * monthlySpendingLimitInCents 300000 shows the 300000 value.
     */
    fun formatSpendingLimit(calleRoConfig: CalleRoConfig, cardType: AccountType): String {
        when (cardType) {
            AccountType.CreditCard -> {

                val monthlyLimit = if (calleRoConfig.userInputMonthlyLimitCents.hasNonZeroValue) {
                    calleRoConfig.userInputMonthlyLimitCents.centsToDollarsOrZero().formatAmount()
                } else {
                    calleRoConfig.monthlySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                }
                return appContext.getString((2132017413), monthlyLimit)
            }
            AccountType.DebitCard -> {

                // Debit text is built in a fixed order: monthly limit, newline, daily limit, ", ",
                // then the ATM text.
                val spendingLimit = StringBuilder()
                var monthlyLimit = if (calleRoConfig.userInputMonthlyLimitCents.hasNonZeroValue) {
                    calleRoConfig.userInputMonthlyLimitCents.centsToDollarsOrZero().formatAmount()
                } else {
                    calleRoConfig.monthlySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                }
                spendingLimit.append(appContext.getString((2132017413), monthlyLimit))
                spendingLimit.append("\n")
                var dailyLimit = if (calleRoConfig.userInputDailyLimitCents.hasNonZeroValue) {
                    calleRoConfig.userInputDailyLimitCents.centsToDollarsOrZero().formatAmount()
                } else {
                    calleRoConfig.dailySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                }
                spendingLimit.append(appContext.getString((2132017407), dailyLimit))
                spendingLimit.append(", ")
                // Only an explicit true selects the first ATM string. Both false and null select
                // the second.
                if (calleRoConfig.userInputAtmAccess == true) {
                    spendingLimit.append(appContext.getString((2132017405)))
                } else {
                    spendingLimit.append(appContext.getString((2132017404)))
                }
                return spendingLimit.toString()
            }
        }
    }

    //get corresponding role
    fun getRoleLabel(role: UserRole?): String {
        // AuthorizedUser and AuthorizedAdminUser share one label. A null role and any role not
        // listed here get the fallback label.
        return when (role) {
            UserRole.Administrator -> appContext.getString(2132018688)
            UserRole.AuthorizedUser -> appContext.getString(2132018689)
            UserRole.AuthorizedAdminUser ->appContext.getString(2132018689)
            UserRole.Contributor -> appContext.getString(2132018691)
            UserRole.Employee -> appContext.getString(2132018692)
            UserRole.Accountant -> appContext.getString(2132018685)
            else -> appContext.getString(2132018693)
        }
    }
}
