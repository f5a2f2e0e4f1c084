/*
 * Turns the invite form's values into the ordered list of ListRowItem rows for the confirm screen
 * and supplies the screen's button text, serving as the ItemFetcher the view model calls.
 * fetchItems first adds fixed label rows for name, email and role. addCardSections then adds one
 * block for each card family that has a selected card. Each card row comes from buildCardSection,
 * which combines four when-mappings over CardType for label, icon, title and description.
 * Descriptions read spending limits from a CalleRoConfig per card type and prefer user-entered
 * values over configured ones. All text is resolved from the Context's string resources at call
 * time.
 */
package app.invite

import com.belrano.app.R
import android.content.Context
import androidx.annotation.StringRes
import app.creditcard3.CreditCardAccountEntity
import app.listitem.ListRowItem
import app.listitem.ListRowItem.CardItem
import app.listitem.ListRowItem.Divider
import app.listitem.ListRowItem.Label
import app.models.CardType
import app.models.CalleRoConfig
import app.models.UserRole
import app.navigation7.ItemFetcher
import app.util.centsToDollarsOrZero
import app.util.emptyString
import app.util.formatAmount
import app.util.hasNonZeroValue
import app.util.isNotNullOrEmpty

class InviteUserResources(
    private val context: Context
) : ItemFetcher {
    /**
     * A helper class to show a [CardSection] in the label screen.
     * The order of the list should reflect the order of the cards on the screen.
     */
    data class CardSection(
        val physical: CardType,
        val virtual: CardType,
        val labelResId: Int,
        val labelText: String,
        val labelKey: Int,
    )

    /**
     * Maps a [CardType] to the corresponding String label that will be shown in the Dashboard.
     */
    private fun getCardTypeLabel(cardType: CardType): String {
        /**
         * Both physical types resolve to one label resource and both virtual types to another. The
         * when has no else branch, so a new CardType value will not compile until it is mapped
         * here.
         */
        return when (cardType) {
            CardType.CREDIT_PHYSICAL -> context.getString(R.string.physical_debit_dashboard_label)
            CardType.DEBIT_PHYSICAL -> context.getString(R.string.physical_debit_dashboard_label)
            CardType.CREDIT_VIRTUAL -> context.getString(R.string.virtual_debit_dashboard_label)
            CardType.DEBIT_VIRTUAL -> context.getString(R.string.virtual_debit_dashboard_label)
        }
    }

    /**
     * Maps a [CardType] to the corresponding icon resource for the Dashboard.
     */
    private fun getCardIconRes(cardType: CardType): Int {
        // Unlike the label, each of the four types gets its own icon.
        return when (cardType) {
            CardType.CREDIT_PHYSICAL -> R.drawable.ic_physical_credit_card
            CardType.DEBIT_PHYSICAL -> R.drawable.ic_physical_debit_card
            CardType.CREDIT_VIRTUAL -> R.drawable.ic_virtual_credit_card
            CardType.DEBIT_VIRTUAL -> R.drawable.ic_virtual_debit_card
        }
    }

    /**
     * Maps a [CardType] to the corresponding String title.
     */
    private fun getCardTitle(cardType: CardType): String {
        // Each type has its own title string, which buildCardSection uses as the CardItem title.
        return when (cardType) {
            CardType.CREDIT_PHYSICAL -> context.getString(R.string.physical_credit_card_title)
            CardType.DEBIT_PHYSICAL -> context.getString(R.string.physical_debit_card_title)
            CardType.CREDIT_VIRTUAL -> context.getString(R.string.virtual_credit_card_title)
            CardType.DEBIT_VIRTUAL -> context.getString(R.string.virtual_debit_card_title)
        }
    }

    /**
     * Maps a [CardType] to the corresponding String description for the Dashboard.
     * Credit cards show the monthly limit; debit cards also show the daily limit and ATM access.
     */
    private fun getCardDescription(
        cardType: CardType,
        calleRoConfig: CalleRoConfig
    ): String {
        // Both credit types produce a single monthly-limit line, and both debit types produce a
        // multi-part text built below.
        return when (cardType) {
            CardType.CREDIT_PHYSICAL, CardType.CREDIT_VIRTUAL -> {
                // The user-entered monthly limit is used only when hasNonZeroValue holds for it.
                // Otherwise monthlySpendingLimitInCents is used. Both paths go through
                // centsToDollarsOrZero and then formatAmount, so either source is displayed in the
                // same format.
                val monthlyLimit =
                    calleRoConfig.userInputMonthlyLimitCents.takeIf { it.hasNonZeroValue }
                        ?.let { it.centsToDollarsOrZero() }
                        ?.let { it.formatAmount() }
                        ?: calleRoConfig.monthlySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                context.getString(R.string.dashboard_monthly_limit, monthlyLimit)
            }

            CardType.DEBIT_PHYSICAL, CardType.DEBIT_VIRTUAL -> {
                // The debit text is assembled in a fixed order: the monthly limit, a newline, the
                // daily limit, a comma and space, then the ATM wording.
                buildString {
                    val monthlyLimit =
                        calleRoConfig.userInputMonthlyLimitCents.takeIf { it.hasNonZeroValue }
                            ?.let { it.centsToDollarsOrZero() }
                            ?.let { it.formatAmount() }
                            ?: calleRoConfig.monthlySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                    append(context.getString(R.string.dashboard_monthly_limit, monthlyLimit))
                    append("\n")

                    // The daily limit follows the same fallback rule as the monthly one, falling
                    // back from userInputDailyLimitCents to dailySpendingLimitInCents.
                    val dailyLimit =
                        calleRoConfig.userInputDailyLimitCents.takeIf { it.hasNonZeroValue }
                            ?.let { it.centsToDollarsOrZero() }
                            ?.let { it.formatAmount() }
                            ?: calleRoConfig.dailySpendingLimitInCents.centsToDollarsOrZero().formatAmount()
                    append(context.getString(R.string.dashboard_daily_limit, dailyLimit))
                    append(", ")
                    // Only an explicit true selects the withdrawal wording, and any other value
                    // shows the purchase-only wording.
                    if (calleRoConfig.userInputAtmAccess == true) {
                        append(context.getString(R.string.dashboard_description_withdrawal))
                    } else {
                        append(context.getString(R.string.dashboard_description_purchase_only))
                    }
                }
            }
        }
    }

    /**
     * Builds a card section given a [CardType].
     */
    private fun buildCardSection(
        type: CardType,
        spendingLimit: CalleRoConfig
    ): CardItem {
        // Every card row gets the pending status text whatever its type. The config passed in only
        // feeds the description's limits.
        return CardItem(
            label = getCardTypeLabel(type),
            value = getCardDescription(type, spendingLimit),
            title = getCardTitle(type),
            iconResId = getCardIconRes(type),
            statusResId = context.getString(R.string.status_pending),
            cardType = type,
        )
    }

    /**
     * Adds, for every card section with a selected physical or virtual card, a divider, the
     * section label and one item per selected card. Debit cards come before credit cards.
     */
    private fun addCardSections(
        labels: MutableList<ListRowItem>,
        selectedCards: Set<CardType>,
        primaryCheckingAccount: String?,
        creditCardAccount: String,
        spendingLimitConfigMap: Map<CardType, CalleRoConfig>,
    ) {
        // Debit comes first in this list, and the forEach below keeps that order, so debit rows
        // always precede credit rows. A null primaryCheckingAccount becomes an empty label text.
        // An empty credit account name is replaced by the default account string.
        val cardSections = listOf(
            // Debit card
            CardSection(
                physical = CardType.DEBIT_PHYSICAL,
                virtual = CardType.DEBIT_VIRTUAL,
                labelResId = R.string.debit_card_for,
                labelText = primaryCheckingAccount ?: "",
                labelKey = R.string.label_Key_debit_card,
            ),

            // Credit card
            CardSection(
                physical = CardType.CREDIT_PHYSICAL,
                virtual = CardType.CREDIT_VIRTUAL,
                labelResId = R.string.credit_card_for,
                labelText = creditCardAccount.takeIf { it.isNotNullOrEmpty() }
                    ?: context.getString(R.string.credit_card_account_default),
                labelKey = R.string.label_Key_credit_card,
            ),
        )

        // The order of the list reflects the order of the cards on the screen
        cardSections.forEach { section ->
            val physicalCardSelected = selectedCards.contains(section.physical)
            val virtualCardSelected = selectedCards.contains(section.virtual)

            // A family with neither of its types selected adds nothing, not even its divider.
            // Example: selecting DEBIT_VIRTUAL and CREDIT_PHYSICAL yields a Divider, the debit
            // label, the debit virtual card, then a Divider, the credit label and the credit
            // physical card.
            if (physicalCardSelected || virtualCardSelected) {
                // Adds a separator to separate cards from each other
                labels += Divider

                labels += buildTextItem(
                    stringRes = section.labelResId,
                    value = section.labelText,
                    keyStringRes = section.labelKey,
                )
                // Within a family, the physical card row is always added before the virtual one.
                if (physicalCardSelected) {
                    // A card with no entry in the map is described from a default
                    // CalleRoConfig rather than being skipped.
                    val limits = spendingLimitConfigMap[section.physical] ?: CalleRoConfig()
                    labels += buildCardSection(section.physical, limits)
                }
                if (virtualCardSelected) {
                    val limits = spendingLimitConfigMap[section.virtual] ?: CalleRoConfig()
                    labels += buildCardSection(section.virtual, limits)
                }
            }
        }
    }

    /**
     * Given a label and value, creates a LabelItem that can be displayed.
     */
    private fun buildTextItem(@StringRes stringRes: Int, value: String, @StringRes keyStringRes: Int): Label {
        // The label resource is resolved to text here, but key keeps the raw resource id rather
        // than its string.
        val labelName = context.getString(stringRes)
        return Label(
            label = labelName,
            text = value,
            key = keyStringRes,
        )
    }

    /** Builds all the label items that should be shown in the confirm screen. */
    override fun fetchItems(
        firstName: String,
        lastName: String,
        email: String,
        role: UserRole?,
        selectedCards: Set<CardType>,
        primaryCheckingAccount: String?,
        creditCardAccount: CreditCardAccountEntity?,
        spendingLimitConfigMap: Map<CardType, CalleRoConfig>,
    ): List<ListRowItem> {
        // Rows follow a fixed order: first name, last name, email, a divider, role, then the card
        // sections, which addCardSections appends to this same list.
        return buildList<ListRowItem> {
            add(buildFirstNameItem(firstName))
            add(buildLastNameItem(lastName))
            add(buildEmailItem(email))
            add(Divider)
            add(buildRoleItem(role))

            // A missing account entity gives an empty name, which addCardSections then replaces
            // with the default credit account label.
            val accountName = creditCardAccount?.accountName.orEmpty()
            addCardSections(
                labels = this,
                selectedCards = selectedCards,
                primaryCheckingAccount = primaryCheckingAccount,
                creditCardAccount = accountName,
                spendingLimitConfigMap = spendingLimitConfigMap,
            )
        }
    }

    /**
     * The view model passes true only when the form has only debit cards and the employee details
     * flow is enabled. In that case the button shows the continue text, and otherwise the pending
     * activation text.
     */
    override fun getStatusText(employeeDetailsFlowEnabled: Boolean): String =
        if (employeeDetailsFlowEnabled) {
            context.getString(R.string.button_continue)
        } else {
            context.getString(
                R.string.status_pending_activation,
            )
        }

    private fun buildFirstNameItem(firstName: String): Label {
        return buildTextItem(
            stringRes = R.string.cardholder_first_name,
            value = firstName,
            keyStringRes = R.string.label_Key_cardholder_first_name,
        )
    }

    private fun buildLastNameItem(lastName: String): Label {
        return buildTextItem(
            stringRes = R.string.cardholder_last_name,
            value = lastName,
            keyStringRes = R.string.label_Key_cardholder_last_name,
        )
    }

    private fun buildEmailItem(email: String): Label {
        return buildTextItem(
            stringRes = R.string.cardholder_email,
            value = email,
            keyStringRes = R.string.label_Key_cardholder_email,
        )
    }

    /**
     * The role row is always present, so an unset role shows an empty value rather than a missing
     * row.
     */
    private fun buildRoleItem(role: UserRole?): Label {
        return buildTextItem(
            stringRes = R.string.cardholder_role,
            value = getRoleLabel(role),
            keyStringRes = R.string.label_Key_cardholder_role,
        )
    }

    /**
     * Maps a [UserRole] to the corresponding String label.
     */
    private fun getRoleLabel(role: UserRole?): String = when (role) {
        // Both authorized-user roles share the admin label. Null and any role not listed here map
        // to an empty string.
        UserRole.AuthorizedUser,
        UserRole.AuthorizedAdminUser,
        -> context.getString(R.string.role_admin)

        UserRole.Accountant -> context.getString(R.string.role_accountant)
        UserRole.Contributor -> context.getString(R.string.role_finance_administrator)
        UserRole.Employee -> context.getString(R.string.role_team_member)
        else -> String.emptyString()
    }
}
