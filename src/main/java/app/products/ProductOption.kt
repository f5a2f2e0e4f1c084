/*
 * Fixed catalogue of products offered on the home explore card, each binding an account type to
 * title, icon, description and accessibility string resources. All options but Xero are singleton
 * objects; Xero is a data class whose account type and content description come from its
 * constructor arguments.
 */
package app.products

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.dashboard.AccountType
import com.belrano.app.R
import entity.CardTier

/**
 * contentDescriptionResId is nullable, though every option here supplies one; Xero fills that slot
 * with its own subtitleResId.
 */
sealed class ProductOption(
    val type: AccountType,
    @param:StringRes val titleResId: Int,
    @param:DrawableRes val iconResId: Int,
    @param:StringRes val descriptionResId: Int,
    @param:StringRes val contentDescriptionResId: Int?
) {
    data object BusinessInsurance : ProductOption(
        type = AccountType.BusinessInsurance,
        titleResId = R.string.home_business_insurance_title,
        iconResId = R.drawable.ic_business_insurance,
        descriptionResId = R.string.home_business_insurance_description,
        contentDescriptionResId = R.string.home_business_insurance_view_description,
    )

    data object BusinessLoans : ProductOption(
        type = AccountType.BusinessLoans,
        titleResId = R.string.home_business_loans_title,
        iconResId = R.drawable.ic_business_loans,
        descriptionResId = R.string.home_business_loans_description,
        contentDescriptionResId = R.string.home_business_loans_view_description,
    )

    data object BusinessSolution : ProductOption(
        type = AccountType.BusinessSolutions,
        titleResId = R.string.home_business_solutions_title,
        iconResId = R.drawable.ic_business_solutions,
        descriptionResId = R.string.home_business_solutions_description,
        contentDescriptionResId = R.string.home_business_solutions_view_description,
    )

    data object CreditCard : ProductOption(
        type = AccountType.CreditCard,
        titleResId = R.string.home_credit_card_title,
        iconResId = R.drawable.ic_credit_card,
        descriptionResId = R.string.home_credit_card_description,
        contentDescriptionResId = R.string.home_credit_card_view_description,
    )

    /**
     * Uses the onboarding payment link account type, and shares its icon with the payment links
     * placeholder row in HomeListItemState.
     */
    data object PaymentLinks : ProductOption(
        type = AccountType.OnBoardingPaymentLink,
        titleResId = R.string.home_payment_links_title,
        iconResId = R.drawable.ic_payment_links,
        descriptionResId = R.string.home_payment_links_description,
        contentDescriptionResId = R.string.home_payment_links_view_description,
    )

    /**
     * Equality covers planType and subtitleResId, so Xero options for different tiers are distinct
     * values; AccountType.Xero is built from the same planType.
     */
    data class Xero(
        val planType: CardTier,
        @StringRes
        val subtitleResId: Int
    ) : ProductOption(
        type = AccountType.Xero(planType),
        titleResId = R.string.xero_account_title,
        iconResId = R.drawable.xero_module_mark,
        descriptionResId = R.string.xero_home_page_subtitle,
        contentDescriptionResId = subtitleResId
    )
}
