/*
 * Defines the fixed set of empty-screen variants, each pairing an id with string resource ids for
 * a title, an optional subtitle, a description, an optional button and an icon. Variants built
 * from a key take their id from the caller. The three data objects use a fixed string resource id
 * as their id. Several variants reuse the same text resources and differ only by id, or by whether
 * a button or subtitle is set.
 */
package emptystate

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.belrano.app.R

/**
 * Subtitle and button are nullable, and some variants pass null for one or both. No variant
 * overrides iconRes, so each one gets the shared icon tag string.
 */
sealed class EmptyState(
    val id: Int,
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int?,
    @StringRes val descriptionRes: Int,
    @StringRes val buttonRes: Int?,
    @StringRes val iconRes: Int = R.string.empty_state_icon_tag,
) {
    /**
     * A data class's equality and hashCode use only its primary constructor properties, here key
     * alone. So DefaultTags(1) equals DefaultTags(1) but not DefaultTags(2).
     */
    data class DefaultTags(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = R.string.empty_state_default_tags_title,
        descriptionRes = R.string.empty_state_default_tags_description,
        subtitleRes = R.string.empty_state_default_tags_title,
        titleRes = R.string.empty_state_default_tags_title,
    )

    /**
     * Differs from NoFoundPayees in subtitle, description and title, but shares the payee list
     * button text.
     */
    data class AddPayee(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = R.string.payee_list_empty_button,
        descriptionRes = R.string.payee_list_empty_description,
        subtitleRes = R.string.payee_list_empty_subtitle,
        titleRes = R.string.payee_list_empty_title,
    )

    data class NoFoundPayees(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = R.string.payee_list_empty_button,
        descriptionRes = R.string.payee_list_no_results_description,
        subtitleRes = R.string.payee_list_no_results_subtitle,
        titleRes = R.string.payee_list_no_results_title,
    )

    /**
     * Being an object, it takes no key: its id is fixed to a string resource id. It has a button
     * but no subtitle.
     */
    data object NoPaymentsForQuery : EmptyState(
        id = R.string.empty_state_no_payments_for_query_key,
        buttonRes = R.string.empty_state_payments_search_button,
        descriptionRes = R.string.empty_state_payments_search_description,
        subtitleRes = null,
        titleRes = R.string.empty_state_payments_search_title,
    )

    data class ErrorLoading(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = R.string.empty_state_payments_no_connection_button,
        descriptionRes = R.string.empty_state_payments_no_connection_description,
        subtitleRes = R.string.empty_state_payments_no_connection_subtitle,
        titleRes = R.string.empty_state_payments_no_connection_title,
    )

    /**
     * Only the title and description are set; the button and subtitle are null.
     */
    data class NoPaymentLinks(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = null,
        descriptionRes = R.string.payment_link_list_empty_description,
        subtitleRes = null,
        titleRes = R.string.payment_link_list_empty_title,
    )

    /**
     * Shares its title and description with NoPaymentsForQuery but has no button, and its id comes
     * from the caller.
     */
    data class NoTransactionForQuery(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = null,
        descriptionRes = R.string.empty_state_payments_search_description,
        subtitleRes = null,
        titleRes = R.string.empty_state_payments_search_title,
    )

    /**
     * Same title, subtitle and description as PaymentsPaidEmpty, but with no button.
     */
    data class NoTransactionYet(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = null,
        descriptionRes = R.string.empty_state_payments_list_description,
        subtitleRes = R.string.empty_state_payments_list_subtitle,
        titleRes = R.string.empty_state_payments_list_title,
    )

    /**
     * PaymentsPaidEmpty and PaymentsScheduledEmpty have the same text and button and differ only
     * by their fixed ids.
     */
    data object PaymentsPaidEmpty : EmptyState(
        id = R.string.empty_state_payments_paid_key,
        buttonRes = R.string.empty_state_payments_list_button,
        descriptionRes = R.string.empty_state_payments_list_description,
        subtitleRes = R.string.empty_state_payments_list_subtitle,
        titleRes = R.string.empty_state_payments_list_title,
    )

    data object PaymentsScheduledEmpty : EmptyState(
        id = R.string.empty_state_payments_scheduled_key,
        buttonRes = R.string.empty_state_payments_list_button,
        descriptionRes = R.string.empty_state_payments_list_description,
        subtitleRes = R.string.empty_state_payments_list_subtitle,
        titleRes = R.string.empty_state_payments_list_title,
    )

    data class CardBeingProcessed(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = null,
        descriptionRes = R.string.amex_update_empty_card_description,
        subtitleRes = R.string.amex_update_empty_card_subtitle,
        titleRes = R.string.amex_update_empty_card_title,
    )

    /**
     * Uses the same four text resources as the two payments objects, but with an id chosen by the
     * caller.
     */
    data class GeneralEmpty(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = R.string.empty_state_payments_list_button,
        descriptionRes = R.string.empty_state_payments_list_description,
        subtitleRes = R.string.empty_state_payments_list_subtitle,
        titleRes = R.string.empty_state_payments_list_title,
    )

    /**
     * Reuses the payee no-results title and description, with the generic subtitle in place of
     * NoFoundPayees' subtitle.
     */
    data class GeneralNoResultFound(@IdRes val key: Int) : EmptyState(
        id = key,
        buttonRes = R.string.payee_list_empty_button,
        descriptionRes = R.string.payee_list_no_results_description,
        subtitleRes = R.string.payee_list_no_results_generic_subtitle,
        titleRes = R.string.payee_list_no_results_title,
    )
}
