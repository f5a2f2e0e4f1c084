/*
 * Maps transaction and account models into Compose UI state: single transaction rows, a
 * credit-card account header, a general account header and an employee card screen. The mapper
 * resolves strings through its Context and hands every product-dependent choice to the nested
 * CardDataHelper. Most helper decisions turn on three imported predicates called on a nullable
 * CompanyProductEntity. isDebitCard and isCreditCardManageable are both aliases of the same
 * isCreditCardSuspended extension, and isEligibleForAccountDetails aliases isDdaSuspended. Neither
 * class holds mutable state, so the mapping methods can be called in any order.
 */
package card.transactions

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.accounts.ui.AccountUiModel
import app.accounts.ui.AutomaticPaymentSection
import app.accounts.ui.MoreInfoItem
import app.accounts.ui.ProductStateItem
import app.accounts.ui.RewardsUiState
import app.accounts.ui.Transaction
import app.accounts.ui.Transaction.EmployeeTransaction.CardType
import app.accounts.ui.TransactionActionSet
import app.accounts.ui.TransactionButtonItem
import app.creditcard3.CreditCardAccountEntity
import app.creditcard3.CreditCardTransactionEntity as CreditCardTransaction
import app.creditcard3.TransactionStatus
import app.locals.ButtonShapes
import app.locals.Palette
import app.locals.TextStyles
import app.models.CompanyProductEntity
import app.models.UserRole
import app.models.AccountPredicates
import models.isCreditCardSuspended as isCreditCardManageable
import models.isCreditCardSuspended as isDebitCard
import models.isDdaSuspended as isEligibleForAccountDetails
import com.belrano.app.R
import notices.ResourceNoticeFactory
import app.transaction.ClickAction
import app.transaction.TransactionItemUiState
import app.util.formatAmount
import app.util.formatParsedAmount
import app.util.formatUsDateTime
import app.util.masked as maskedSuffix
import app.util.mapIfNotEmpty
import transactions.TransactionItem

/**
 * The helper is a constructor parameter with a default, so another CardDataHelper can be passed
 * in; the default one is built from this mapper's own context.
 */
class TransactionMapperImpl(
    private val context: Context,
    private val helper: CardDataHelper = CardDataHelper(
        context,
        ResourceNoticeFactory(context)
    )
) :
    TransactionMapper {
    /**
     * Builds one list row from a TransactionItem. A null slug or details becomes an empty string,
     * and a null post timestamp shows the pending text instead of a date.
     */
    override fun createTransactionRow(
        key: String,
        transactionItem: TransactionItem,
        clickAction: ClickAction
    ): TransactionItemUiState =
        TransactionItemUiState(
            key = key,
            id = transactionItem.transactionSlug.orEmpty(),
            title = transactionItem.details.orEmpty(),
            subtitle = transactionItem.postTs?.formatUsDateTime()
                ?: context.getString(R.string.text_pending),
            amount = transactionItem.amount.formatParsedAmount(),
            colorAmountText = (transactionItem.amount?.toDoubleOrNull() ?: 0.0).let {
                // The amount string is parsed to a Double, and a null or unparseable amount counts
                // as 0.0. Only values above zero get the positive colour: "12.50" is positive,
                // while "0", "-3" or "abc" all get the negative colour.
                if (it > 0) Palette.positive() else Palette.negative()
            },
            clickableAction = clickAction
        )

    /**
     * Builds the credit-card account header. Each product-dependent section comes from the helper,
     * fed with the card's enabled flag and its nullable CompanyProductEntity.
     */
    override fun createCreditCardScreen(
        creditCardFirstInfo: Transaction.CreditCardTransaction,
        screenKey: String
    ): AccountUiModel.General {
        // The title appends the masked form of encryptedNumber in parentheses after the credit
        // card label.
        return AccountUiModel.General(
            accountSlug = creditCardFirstInfo.slug,
            title = context.getString(R.string.credit_card) + " (${creditCardFirstInfo.encryptedNumber.maskedSuffix()})",
            balance = creditCardFirstInfo.balance,
            subtitle = R.string.balance_due,
            menuSet = TransactionActionSet.EmptyActionSet,
            moreInfoList = helper.buildCreditCardFields(creditCardFirstInfo),
            rewardsUiState = helper.buildAmountState(
                balance = creditCardFirstInfo.rewardBalance,
                companyProductEntity = creditCardFirstInfo.companyProductEntity
            ),
            transactionButtonItems = helper.buildCardTags(
                isCreditCardEnabled = creditCardFirstInfo.creditCardEnabled,
                companyProductEntity = creditCardFirstInfo.companyProductEntity
            ),
            automaticPaymentSection = helper.buildCreditCardSummary(
                isCreditCardEnabled = creditCardFirstInfo.creditCardEnabled,
                creditCardAccountEntity = creditCardFirstInfo.creditCardAccountEntity,
                companyProductEntity = creditCardFirstInfo.companyProductEntity,
                userRoleEntity = creditCardFirstInfo.userRoleEntity
            ), suspendedUiState = helper.buildCardAction(
                isGeneralTransaction = false,
                hasAccess = creditCardFirstInfo.companyProductEntity.isCreditCardManageable(),
                screenKey = screenKey
            )
        )
    }

    /**
     * Builds the header for a non-card account. It has no extra info rows, and both its menu and
     * its buttons depend on isEligibleForAccountDetails.
     */
    override fun createGeneralTransactionScreen(
        generalTransaction: Transaction.GeneralTransaction,
        screenKey: String
    ): AccountUiModel.General {
        return AccountUiModel.General(
            accountSlug = generalTransaction.slug,
            title = generalTransaction.accountName,
            balance = generalTransaction.balance,
            subtitle = R.string.available_balance,
            menuSet = helper.resolveCardType(generalTransaction.companyProductEntity),
            moreInfoList = emptySet(),
            transactionButtonItems = helper.buildCardLabels(generalTransaction.companyProductEntity),
            suspendedUiState = helper.buildCardAction(
                isGeneralTransaction = true,
                hasAccess = generalTransaction.companyProductEntity.isEligibleForAccountDetails(),
                screenKey = screenKey
            )
        )
    }

    /**
     * Builds a row for a credit-card transaction. Every row is given ClickAction.None, so none of
     * these rows can be clicked.
     */
    override fun createCcTransactionRow(
        key: String,
        ccTransactionEntity: CreditCardTransaction
    ): TransactionItemUiState =
        TransactionItemUiState(
            key = key,
            id = ccTransactionEntity.id.toString(),
            title = ccTransactionEntity.description,
            subtitle = when (ccTransactionEntity.transactionStatus) {
                // A Pending status always shows the pending text, even when a transactionDate is
                // present. Any other status shows the formatted date, or an empty string when the
                // date is null.
                TransactionStatus.Pending -> context.getString(R.string.text_pending)
                else -> ccTransactionEntity.transactionDate?.formatUsDateTime().orEmpty()
            },
            amount = ccTransactionEntity.amount.formatParsedAmount(),
            colorAmountText = (ccTransactionEntity.amount.toDoubleOrNull() ?: 0.0).let {
                // Same colour rule as createTransactionRow: unparseable or zero amounts fall back
                // to the negative colour.
                if (it > 0) Palette.positive() else Palette.negative()
            },
            clickableAction = ClickAction.None
        )

    /**
     * Builds the employee card screen. Title, type text and icon come from the card type, and each
     * limit block is optional.
     */
    override fun createEmployeeScreen(employeeFirstInfo: Transaction.EmployeeTransaction): AccountUiModel.Employee {
        val getCardTypeData = helper.getCardTypeData(employeeFirstInfo.cardType)
        return AccountUiModel.Employee(
            slug = employeeFirstInfo.slug,
            cardType = employeeFirstInfo.cardType,
            title = getCardTypeData.title,
            typeText = getCardTypeData.typeText,
            cardData = context.getString(R.string.text_disclaimer_employee_card, employeeFirstInfo.last4Digits),
            icon = getCardTypeData.icon,
            dailyLimit = employeeFirstInfo.dailyLimitInfo?.let {
                // The daily limit block exists only when dailyLimitInfo is non-null. It shows the
                // spent amount as main text and the limit inside the progression_target string.
                AccountUiModel.Employee.CardLimitInfoUI(
                    description = context.getString(R.string.daily_limit),
                    mainText = it.amount.formatAmount(),
                    secondaryText = context.getString(R.string.progression_target, it.limit.formatAmount())
                )
            },
            monthlyLimit = employeeFirstInfo.monthlyLimitInfo?.let {
                // The monthly block follows the same rules as the daily one: a null
                // monthlyLimitInfo gives a null block.
                AccountUiModel.Employee.CardLimitInfoUI(
                    description = context.getString(R.string.monthly_limit),
                    mainText = it.amount.formatAmount(),
                    secondaryText = context.getString(R.string.progression_target, it.limit.formatAmount())
                )
            },
            showFullDetails = employeeFirstInfo.showFullDetails
        )
    }

    /**
     * Turns a card's flags, product and role into UI pieces. Its strings come from the context,
     * and its phone-number notices come from the ResourceNoticeFactory.
     */
    class CardDataHelper(
        private val context: Context,
        private val productStateResourceProviderImpl: ResourceNoticeFactory
    ) {
        /**
         * Returns null unless the card is enabled or isDebitCard() is true. Otherwise every part
         * of the section is derived from the same product, so icon colour, status text and style
         * always agree.
         */
        fun buildCreditCardSummary(
            isCreditCardEnabled: Boolean,
            creditCardAccountEntity: CreditCardAccountEntity,
            companyProductEntity: CompanyProductEntity?,
            userRoleEntity: UserRole?
        ): AutomaticPaymentSection? =
            (isCreditCardEnabled || companyProductEntity.isDebitCard()).takeIf {
                it
            }?.let {
                AutomaticPaymentSection(
                    iconColor = getCardLimit(companyProductEntity),
                    title = buildAnnotatedString {
                        // The title is the plain status message, then a space, then the status
                        // word in its own span style.
                        append(context.getString(R.string.credit_card_status_message))
                        append(" ")
                        withStyle(buildTextStyle(companyProductEntity)) {
                            append(getCardStatusText(companyProductEntity))
                        }
                    },
                    subtitle = buildCardSubtitle(companyProductEntity, creditCardAccountEntity),
                    transactionButtonItem = resolveCardBadge(companyProductEntity, userRoleEntity)
                )
            }

        /**
         * The order of checks matters. isDebitCard() wins first and gives no badge, even for an
         * eligible role. After that, an eligible role gives ViewCCPayment, and a null or
         * ineligible role gives EditCCPayment.
         */
        fun resolveCardBadge(
            companyProductEntity: CompanyProductEntity?,
            userRoleEntity: UserRole?
        ) = when {
            companyProductEntity.isDebitCard() -> null
            userRoleEntity != null && AccountPredicates.isPaymentEligible(userRoleEntity) -> TransactionButtonItem.ViewCCPayment
            else -> TransactionButtonItem.EditCCPayment
        }

        /**
         * Without access the result is always ProductStateItem.None. With access, general accounts
         * get ItemDDA wrapping the phone-number alert, and cards get ItemCC wrapping the
         * phone-number notice, both keyed by screenKey.
         */
        fun buildCardAction(
            isGeneralTransaction: Boolean,
            hasAccess: Boolean,
            screenKey: String
        ): ProductStateItem =
            if (hasAccess) {
                if (isGeneralTransaction) ProductStateItem.ItemDDA(
                    productStateResourceProviderImpl.buildPhoneNumberAlert(
                        screenKey
                    )
                ) else ProductStateItem.ItemCC(productStateResourceProviderImpl.buildPhoneNumberNotice(screenKey))
            } else {
                ProductStateItem.None
            }

        /**
         * Buttons appear only when the card is enabled and isDebitCard() is false. Otherwise the
         * list is empty.
         */
        fun buildCardTags(
            isCreditCardEnabled: Boolean,
            companyProductEntity: CompanyProductEntity?
        ): List<TransactionButtonItem> {
            return if (isCreditCardEnabled && !companyProductEntity.isDebitCard()) {
                // Returns MakePayment alone when isCreditCardManageable() is true, and MakePayment
                // plus ManageCards otherwise.
                if (companyProductEntity.isCreditCardManageable()) {
                    listOf(TransactionButtonItem.MakePayment)
                } else {
                    listOf(
                        TransactionButtonItem.MakePayment,
                        TransactionButtonItem.ManageCards
                    )
                }
            } else {
                emptyList()
            }
        }

        /**
         * The when covers every CardType constant without an else, so adding a constant will not
         * compile until a branch is added here. Debit and credit cards share their titles, and the
         * physical or virtual variant picks the type text and icon.
         */
        fun getCardTypeData(cardType: CardType): EmployeeAppBarCardData =
            when (cardType) {
                CardType.DEBIT_PHYSICAL -> EmployeeAppBarCardData(
                    title = context.getString(R.string.debit_card_title),
                    typeText = context.getString(R.string.text_card_physical),
                    icon = R.drawable.ic_debit_physical
                )

                CardType.DEBIT_VIRTUAL -> EmployeeAppBarCardData(
                    title = context.getString(R.string.debit_card_title),
                    typeText = context.getString(R.string.text_card_virtual),
                    icon = R.drawable.ic_debit_virtual
                )

                CardType.CREDIT_PHYSICAL -> EmployeeAppBarCardData(
                    title = context.getString(R.string.credit_card_title),
                    typeText = context.getString(R.string.text_credit_card_physical),
                    icon = R.drawable.ic_credit_physical
                )

                CardType.CREDIT_VIRTUAL -> EmployeeAppBarCardData(
                    title = context.getString(R.string.credit_card_title),
                    typeText = context.getString(R.string.text_credit_card_virtual),
                    icon = R.drawable.ic_credit_virtual
                )
            }

        /**
         * An account that passes isEligibleForAccountDetails gets the AccountDetails button.
         * resolveCardType gives the same account an empty menu.
         */
        fun buildCardLabels(companyProductEntity: CompanyProductEntity?): List<TransactionButtonItem> =
            if (companyProductEntity.isEligibleForAccountDetails()) {
                listOf(TransactionButtonItem.AccountDetails)
            } else {
                emptyList()
            }

        /**
         * The icon colour is neutral when isDebitCard() holds and positive otherwise, which
         * matches the status word chosen in getCardStatusText.
         */
        fun getCardLimit(companyProductEntity: CompanyProductEntity?): Color =
            if (companyProductEntity.isDebitCard()) Palette.neutral() else Palette.positive()

        /**
         * Builds three info rows in a fixed order, since setOf keeps insertion order. The due-date
         * row falls back to the on_due_date text whenever the formatted and mapped date comes out
         * null.
         */
        fun buildCreditCardFields(creditCardFirstInfo: Transaction.CreditCardTransaction): Set<MoreInfoItem> =
            setOf(
                MoreInfoItem(
                    title = context.getString(R.string.available_credit),
                    value = creditCardFirstInfo.availbleCredits.formatAmount(),
                    key = context.getString(R.string.label_available_credit)
                ),
                MoreInfoItem(
                    title = context.getString(R.string.cc_last_remaining_due),
                    value = creditCardFirstInfo.lastRemainingBalance.formatAmount(),
                    key = context.getString(R.string.label_last_remaining_due)
                ),
                MoreInfoItem(
                    title = context.getString(R.string.minimum_amount_due),
                    value = creditCardFirstInfo.currentMinimumDue.formatAmount(),
                    key = context.getString(R.string.due_date),
                    subtitle = creditCardFirstInfo.paymentDueDate?.formatUsDateTime()
                        .mapIfNotEmpty { context.getString(R.string.dynamic_due_date, this) }
                        ?: context.getString(R.string.on_due_date)
                )
            )

        /**
         * Redeeming is allowed only while isDebitCard() is false. The balance is passed through
         * unchanged.
         */
        fun buildAmountState(
            balance: Double,
            companyProductEntity: CompanyProductEntity?
        ): RewardsUiState.Item =
            RewardsUiState.Item(
                balance = balance,
                canRedeem = !companyProductEntity.isDebitCard()
            )

        /**
         * Gives the active word when isDebitCard() is false and the delinquent word when it is
         * true.
         */
        fun getCardStatusText(companyProductEntity: CompanyProductEntity?): String =
            if (!companyProductEntity.isDebitCard()) {
                context.getString(R.string.active)
            } else {
                context.getString(R.string.delinquent)
            }

        /**
         * The delinquent case gets bold neutral text in the ButtonShapes font family, and the
         * active case uses the regular body style.
         */
        fun buildTextStyle(companyProductEntity: CompanyProductEntity?): SpanStyle =
            if (companyProductEntity.isDebitCard()) {
                SpanStyle(
                    color = Palette.neutral(),
                    fontWeight = FontWeight.Bold,
                    fontFamily = ButtonShapes.shapes
                )
            } else {
                TextStyles.body
            }

        /**
         * Gives an empty subtitle when isDebitCard() holds. Otherwise it shows the scheduled
         * payment text when an amount exists, or the no-payment text when it does not.
         */
        fun buildCardSubtitle(
            companyProductEntity: CompanyProductEntity?,
            creditCardAccountEntity: CreditCardAccountEntity
        ): String {
            // The date is formatted before the branch and becomes an empty string when no date is
            // scheduled. For example, an amount of 50 with no date still fills the
            // scheduled-payment text, with an empty date slot.
            val date = creditCardAccountEntity.scheduledPaymentDate?.formatUsDateTime().orEmpty()
            val amount = creditCardAccountEntity.scheduledPaymentAmount
            return if (companyProductEntity.isDebitCard()) {
                ""
            } else {
                if (amount != null) {
                    context.getString(R.string.text_scheduled_payment_date, amount, date)
                } else {
                    context.getString(R.string.text_no_payment_available)
                }
            }
        }

        /**
         * An account that passes isEligibleForAccountDetails gets EmptyActionSet, and any other
         * account, including one with a null product, gets DefaultActionSet.
         */
        fun resolveCardType(companyProductEntity: CompanyProductEntity?): TransactionActionSet =
            when {
                companyProductEntity.isEligibleForAccountDetails() ->
                    TransactionActionSet.EmptyActionSet

                else -> TransactionActionSet.DefaultActionSet
            }

        /**
         * Holds the app-bar texts for one card type; icon is a drawable resource id.
         */
        data class EmployeeAppBarCardData(val title: String, val typeText: String, val icon: Int)
    }
}
