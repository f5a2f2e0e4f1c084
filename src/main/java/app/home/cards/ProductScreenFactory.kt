/*
 * Turns each kind of account summary state into a HomeCard for the home screen, with one
 * ActionMapper method per kind. Most methods build a HomeListItemCardUIState from a testKey, a
 * styled title, a ProductType and a list of HomeListItemState rows, all using localized strings.
 * Offers, explore options and the fallback for unsupported features get their own card types.
 * Suspension and dormancy notices come from productStateResourceProvider. Debit card banners and
 * credit card account text come from resourceProvider. Every field is read-only and no method
 * writes shared state, so the methods can be called in any order and more than once.
 */
package app.home.cards

import android.content.Context
import app.accounts.state.AccountSummaryState
import app.contract2.ActionMapper
import app.contract2.LinkResolver
import app.core.common.TextSource
import app.core.common.ofResource
import app.creditcard3.CardType
import app.dashboard.AccountType
import app.locals.Palette
import app.products.DebitCardBannerState
import app.products.HomeCard
import app.products.HomeListItemState
import app.products.HomeTextItem
import app.products.OfferType
import app.products.ProductOption
import app.products.ProductType
import app.products.QuickAction
import app.util.formatAmount
import app.util.mapIfNotEmpty
import androidx.compose.ui.unit.sp
import com.belrano.app.R
import app.widgets.expandable.Position
import card.transactions.TransactionMapper
import com.belrano.app.widgets.expandable.ExpandableBehavior
import debitcard.CardFormFactor
import entity.CardTier
import notices.ProductStateResourceProvider

/**
 * Strings are read from context on each call and are not cached, so each card uses the context's
 * resources as they are when the method runs.
 */
class ProductScreenFactory(
    private val context: Context,
    private val resourceProvider: LinkResolver,
    private val productStateResourceProvider: ProductStateResourceProvider,
    private val transactionsResourceProvider: TransactionMapper
) : ActionMapper {

    /**
     * Builds the onboarding card. It has one row per QuickAction entry, in the order the entries
     * are declared. Its title uses 24sp text, while most other cards here use 18sp.
     */
    override fun mapDefault(): HomeCard {
        val type = ProductType.OnBoarding
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_not_exist_title),
            type = type,
            title = HomeTextItem(
                context.getString(R.string.on_boarding_item_title),
                Palette.textPrimary(),
                24.sp
            ),
            subtitle = HomeTextItem(
                context.getString(R.string.on_boarding_payment_subtitle),
                Palette.textPrimary(),
                16.sp
            ),
            balance = null,
            debitCardBannerUiState = DebitCardBannerState.None,
            suspendedInfo = null,
            dormancyInfo = null,
            items = QuickAction.entries.map {
                // Each row uses the entry's enum name as its id and resolves its title and
                // subtitle from the entry's resource ids. It passes an empty string in the fourth
                // position and the entry's image last.
                HomeListItemState(
                    it.name,
                    context.getString(it.title),
                    context.getString(it.subtitle),
                    "",
                    it.image
                )
            }
        )
    }

    /**
     * Each deposit account becomes one row through fromDepositAccount, and the account order is
     * kept. The card-level balance is the checking balance run through formatAmount.
     */
    override fun mapChecking(checkingData: AccountSummaryState.Checking): HomeCard {
        val accounts = checkingData.depositAccounts
        // The suspension and dormancy notices appear only when their flags are set, and both get
        // the "account" string as their label. A debit banner appears only when debitEntity is
        // non-null and showDebitCardBanner is true. Otherwise the banner state is
        // DebitCardBannerState.None.
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_checking_title),
            type = ProductType.Checking,
            title = HomeTextItem(
                context.getString(R.string.payment_methods),
                Palette.textPrimary(),
                18.sp
            ),
            subtitle = HomeTextItem(
                context.getString(R.string.checking_subtitle),
                Palette.textSecondary(),
                14.sp
            ),
            balance = checkingData.balance.formatAmount(),
            suspendedInfo = if (checkingData.isDdaSuspended)
                productStateResourceProvider.buildPhoneNumberAlert(context.getString(R.string.account)) else null,
            dormancyInfo = if (checkingData.showDormancy)
                productStateResourceProvider.buildFallbackNotice(context.getString(R.string.account)) else null,
            debitCardBannerUiState = checkingData.debitEntity?.takeIf { checkingData.showDebitCardBanner }
                ?.let { resourceProvider.toDebitCardItem(it) } ?: DebitCardBannerState.None,
            items = accounts.map { HomeListItemState.fromDepositAccount(it) },
            expendableBehavior = if (accounts.size > 5) {
                // The expander is attached only when there are more than 5 accounts. With 7
                // accounts, collapsedItemCount is 5, numItems is 7 and the expanded text is
                // formatted with "7". Its testKey joins two localized strings with no separator.
                ExpandableBehavior(
                    testKey = "${context.getString(R.string.product_type_checking_title)}${
                        context.getString(
                            R.string.productList
                        )
                    }",
                    expandedText = TextSource.TextResource(
                        R.string.expandable_expanded_text,
                        arrayOf(accounts.size.toString())
                    ),
                    collapsedText = ofResource(R.string.expandable_collapsed_text),
                    slotId = "checking_card",
                    direction = Position.Bottom,
                    collapsedItemCount = 5,
                    numItems = accounts.size,
                    addDividerTitle = true
                )
            } else {
                // With 5 or fewer accounts, no expandable behavior is attached to the card.
                null
            }
        )
    }

    /**
     * Builds the card shown for a product the app cannot display. Its title joins two strings with
     * no space between them, and its link text ends with a period appended here.
     */
    override fun mapFallback(): HomeCard {
        // This fixed base address is passed unchanged as signingLink, and nothing from the account
        // data is added to it.
        val fallbackBaseUrl = "https://app.example"
        return HomeCard.FeatureNotSupportedCardUIState(
            title = context.getString(R.string.account) +
                    context.getString(R.string.external_link_not_supported_screen_subtitle),
            testKey = context.getString(R.string.go_to_website_button),
            subtitle = context.getString(R.string.go_to_website_description),
            linkText = "${context.getString(R.string.display_url_description)}.",
            signingLink = fallbackBaseUrl
        )
    }

    /**
     * The whole card is a single row that summarizes the pending payments through
     * fromPendingPayments. It has no subtitle and no card-level balance.
     */
    override fun mapBillPay(billPayData: AccountSummaryState.BillPay): HomeCard {
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_bill_pay_title),
            type = ProductType.BillPay,
            title = HomeTextItem(
                context.getString(R.string.bill_pay_subtitle),
                Palette.textPrimary(),
                18.sp
            ),
            subtitle = null,
            balance = null,
            suspendedInfo = null,
            dormancyInfo = null,
            items = listOf(
                HomeListItemState.fromPendingPayments(billPayData.pendingPayments, context)
            ),
        )
    }

    /**
     * The when has no else branch, so as an expression it must cover every subtype of
     * CardSlugState. Adding a subtype will fail compilation until a branch is added here.
     */
    override fun mapCardSlug(offerPromotionsData: AccountSummaryState.CardSlugState): HomeCard {
        return when (offerPromotionsData) {
            is AccountSummaryState.CardSlugState.CreditPreApproval -> {
                // Pre-approval copy with OfferType.PreApproval. The slug is passed through so that
                // the promotion can be identified when it is acted on.
                HomeCard.OfferPromotionCardUIState(
                    title = context.getString(R.string.pre_approval_title),
                    subtitle = context.getString(R.string.pre_approval_description),
                    buttonText = context.getString(R.string.pre_approval_button_text),
                    iconBoxBackground = Palette.iconBackground,
                    offerPromotionType = OfferType.PreApproval,
                    promotionSlug = offerPromotionsData.slug
                )
            }

            is AccountSummaryState.CardSlugState.CreditCashback -> {
                // The cashback offer uses its own strings and maps to OfferType.RentaRel. It
                // shares the icon background with the pre-approval card.
                HomeCard.OfferPromotionCardUIState(
                    title = context.getString(R.string.credit_cashback_title),
                    subtitle = context.getString(R.string.credit_cashback_description),
                    buttonText = context.getString(R.string.credit_cashback_button_text),
                    iconBoxBackground = Palette.iconBackground,
                    offerPromotionType = OfferType.RentaRel,
                    promotionSlug = offerPromotionsData.slug
                )
            }
        }
    }

    /**
     * Builds a card with one row. The row has an empty id and a null subtitle, and it shows the
     * formatted balance and a line-of-credit icon. Its last argument is the available credit,
     * formatted and inserted into the available_credit_amount string resource.
     */
    override fun mapLineOfCredit(item: AccountSummaryState.LineOfCredit): HomeCard {
        // The same text serves as both the card heading and the single row's title.
        val title = context.getString(R.string.balance_title)
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.line_of_credit_card_title),
            type = ProductType.LineOfCredit,
            title = HomeTextItem(title, Palette.textPrimary(), 18.sp),
            subtitle = null,
            balance = null,
            debitCardBannerUiState = DebitCardBannerState.None,
            items = listOf(
                HomeListItemState(
                    "",
                    title,
                    null,
                    item.balance.formatAmount(),
                    R.drawable.ic_line_of_credit,
                    context.getString(R.string.available_credit_amount, item.availableCredit.formatAmount())
                )
            )
        )
    }

    /**
     * Only Virtual and Physical credit cards produce rows. mapNotNull drops every other card type,
     * so if no card matches, the card is built with an empty item list.
     */
    override fun mapCreditCards(item: AccountSummaryState.CreditCardsList): HomeCard {
        val items = item.creditCards.mapNotNull {
            // Each branch yields a Triple of title, subtitle and icon, which the let below
            // destructures. The subtitle is last4Digits passed through mapIfNotEmpty with
            // ParenthesizedCreditNumber.
            when (it.creditCardTypeEntity) {
                CardType.Virtual -> Triple(
                    context.getString(R.string.a_virtual_card_title),
                    it.last4Digits.mapIfNotEmpty(ParenthesizedCreditNumber),
                    R.drawable.ic_virtual_credit_card
                )

                CardType.Physical -> Triple(
                    context.getString(R.string.a_physical_card_title),
                    it.last4Digits.mapIfNotEmpty(ParenthesizedCreditNumber),
                    R.drawable.ic_credit_card
                )

                else -> null
            }?.let { (title, subtitle, image) ->
                HomeListItemState(
                    id = it.slug,
                    title = title,
                    subtitle = subtitle,
                    balance = "",
                    icon = image
                )
            }
        }

        // Rows use the card's slug as their id and an empty balance. The card header has no
        // subtitle, no balance, no banner and no notices.
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_credit_cards_title),
            type = ProductType.CreditCards,
            title = HomeTextItem(
                context.getString(R.string.credit_card_title),
                Palette.textPrimary(),
                18.sp
            ),
            subtitle = null,
            balance = null,
            debitCardBannerUiState = DebitCardBannerState.None,
            suspendedInfo = null,
            dormancyInfo = null,
            items = items
        )
    }

    /**
     * The card always holds one placeholder row built from the context, and none of its fields
     * come from the sales state.
     */
    override fun mapSales(salesData: AccountSummaryState.Sales): HomeCard {
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_payment_links_title),
            type = ProductType.PaymentLinksSales,
            title = HomeTextItem(
                context.getString(R.string.payment_links_sales_sub_head),
                Palette.textPrimary(),
                18.sp
            ),
            subtitle = null,
            balance = null,
            suspendedInfo = null,
            dormancyInfo = null,
            items = listOf(
                HomeListItemState.fromPlaceholder(context),
            ),
        )
    }

    /**
     * The rows use the debit icons and pass the last four digits through mapIfNotEmpty with
     * ParenthesizedDebitNumber for their subtitles.
     */
    override fun mapDebitCards(item: AccountSummaryState.DebitCardsList): HomeCard {
        // Same filtering as credit cards: only Virtual and Physical form factors produce rows.
        // Rows are keyed by the card's slug, which the card's history page looks the card up by.
        val items = item.debitCards.mapNotNull {
            // Any card type other than Virtual or Physical reaches the else branch and yields
            // null, which mapNotNull then drops.
            when (it.cardType) {
                CardFormFactor.Virtual -> Triple(
                    context.getString(R.string.a_virtual_card_title),
                    it.cardNumberLastFourDigit.mapIfNotEmpty(ParenthesizedDebitNumber),
                    R.drawable.ic_virtual_debit_card
                )

                CardFormFactor.Physical -> Triple(
                    context.getString(R.string.a_physical_card_title),
                    it.cardNumberLastFourDigit.mapIfNotEmpty(ParenthesizedDebitNumber),
                    R.drawable.ic_debit_card
                )

                else -> null
            }?.let { (title, subtitle, image) ->
                HomeListItemState(
                    id = it.slug,
                    title = title,
                    subtitle = subtitle,
                    balance = "",
                    icon = image
                )
            }
        }
        // This header matches the credit card header except for its ProductType and its strings.
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_debit_cards_title),
            type = ProductType.DebitCards,
            title = HomeTextItem(
                context.getString(R.string.debit_card_title),
                Palette.textPrimary(),
                18.sp
            ),
            subtitle = null,
            balance = null,
            debitCardBannerUiState = DebitCardBannerState.None,
            suspendedInfo = null,
            dormancyInfo = null,
            items = items
        )
    }

    /**
     * Converts each explore entry to a ProductOption and keeps the input order. Null entries and
     * Xero entries with an Unknown tier are dropped. For example, [CreditCard, Xero(Unknown),
     * null] gives [ProductOption.CreditCard].
     */
    override fun mapExploreMore(exploreMoreData: AccountSummaryState.ExploreMore): HomeCard {
        val items = exploreMoreData.items.mapNotNull {
            when (it) {
                AccountType.OnBoardingPaymentLink -> ProductOption.PaymentLinks
                AccountType.CreditCard -> ProductOption.CreditCard
                AccountType.BusinessInsurance -> ProductOption.BusinessInsurance
                AccountType.BusinessSolutions -> ProductOption.BusinessSolution
                AccountType.BusinessLoans -> ProductOption.BusinessLoans
                is AccountType.Xero -> {
                    // Chooses the subtitle resource by plan tier. Unknown gives null, so the let
                    // below yields null and that entry is removed.
                    val description = when (it.planType) {
                        CardTier.Standard -> R.string.card_base_description_standard
                        CardTier.Premier -> R.string.card_base_description_premier
                        CardTier.Plus -> R.string.card_base_description_plus
                        CardTier.Unknown -> null
                    }
                    description?.let { desc ->
                        ProductOption.Xero(
                            planType = it.planType,
                            subtitleResId = desc
                        )
                    }
                }
                // The list holds nullable entries, and a null entry maps to no option.
                null -> null
            }
        }

        // The explore card is built even when every entry was dropped, so its list can be empty.
        return HomeCard.ExploreCardUIState(items)
    }

    /**
     * Only the first card in the list becomes a row. When cards is null or empty, the card has no
     * items. The suspension notice here comes from buildPhoneNumberNotice, while the checking card
     * uses buildPhoneNumberAlert.
     */
    override fun mapCreditCardAccounts(creditCardData: AccountSummaryState.CreditCardAccounts): HomeCard {
        return HomeCard.HomeListItemCardUIState(
            testKey = context.getString(R.string.product_type_credit_card_account_title),
            type = ProductType.CreditCardAccount,
            title = HomeTextItem(
                context.getString(R.string.credit_card_account_subtitle),
                Palette.textPrimary(),
                18.sp
            ),
            subtitle = null,
            balance = null,
            suspendedInfo = if (creditCardData.isCreditCardSuspended) {
                // This notice is built only when the credit card account is flagged as suspended.
                productStateResourceProvider.buildPhoneNumberNotice(context.getString(R.string.account))
            } else {
                // A card that is not suspended carries no suspension notice.
                null
            },
            dormancyInfo = null,
            items = creditCardData.cards?.firstOrNull()?.let { cards ->
                listOf(
                    HomeListItemState.fromCreditCardAccount(
                        context.getString(R.string.credit_card_account_title),
                        resourceProvider.formatCreditCardAccount(cards),
                        cards
                    ),
                )
            } ?: emptyList()
        )
    }
}
