/*
 * Builds the resource-backed text and icon data for the card selection screen. It produces a
 * subtitle naming the user's role, a debit card section with the issuable count and account name,
 * and a credit card section only when a credit card account is given. Every string and drawable id
 * comes from the injected Context's resources.
 */
package app.cardselection

import com.belrano.app.R
import android.content.Context
import app.creditcard3.CardIssueType
import app.creditcard3.CreditCardAccountEntity
import app.models.UserRole
import app.util.emptyString
import session.SessionTokenProvider

class AndroidCardSectionProvider(
    private val context: Context
) : SessionTokenProvider {

    /**
     * Maps each of four roles to its organization text; null or any other role yields an empty
     * string, so the subtitle is still formatted, just with blank role text.
     */
    private fun describeRole(role: UserRole?): String {
        return when (role) {
            UserRole.AuthorizedUser -> context.getString(R.string.role_authorized_user_org_text)
            UserRole.Accountant -> context.getString(R.string.role_accountant_org_text)
            UserRole.Employee -> context.getString(R.string.role_employee_org_text)
            UserRole.Contributor -> context.getString(R.string.role_contributor_org_text)
            else -> String.emptyString()
        }
    }

    /**
     * Inserts the role text into the subtitle format string; for example, Employee fills the
     * placeholder with the employee organization text.
     */
    override fun encode(role: UserRole?): String {
        val roleText = describeRole(role)
        return context.getString(R.string.page_subtitle_card_selection, roleText)
    }

    override fun createRequest(
        availableCardsCount: Int,
        accountName: String,
    ): CardSection {
        // The count goes into the format as text, so 3 issuable cards becomes "3" in the
        // description; the same count is also kept as a number on the section.
        val description = context.getString(R.string.card_selection_debit_card_description, availableCardsCount.toString())
        return CardSection (
            header = CardIssueType.DEBIT,
            title = context.getString(R.string.card_selection_debit_cards),
            subtitle = accountName,
            secondarySubtitle = description,
            cardIcons = CardIcons(R.drawable.icon_smart_cards, R.drawable.icon_mobile_touch),
            debitCardIssueCount = availableCardsCount
        )
    }

    override fun createResponse(creditCardAccount: CreditCardAccountEntity?): CardSection? {
        // Without an account there is no credit section at all, and callers get null rather than
        // an empty section.
        if (creditCardAccount == null) {
            return null
        }
        // The credit section has no title or secondary text, and debitCardIssueCount stays at its
        // null default.
        return CardSection(
            header = CardIssueType.CREDIT,
            title = null,
            subtitle = creditCardAccount.accountName,
            secondarySubtitle = null,
            // second value is the drawable id of the virtual credit card icon
            cardIcons = CardIcons(R.drawable.icon_credit_cards, R.drawable.img_credit_card_virtual,)
        )
    }
}
