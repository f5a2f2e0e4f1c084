/*
 * Builds payee selector UI state: error banners chosen by the kind of failure, and display state
 * for each payee row. Strings are resolved through the held Context when the state is built, so
 * wherever getString is used the results carry final text rather than resource ids.
 */
package payee.selector

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.TextSource
import com.belrano.app.R
import app.core.common.ofResource
import app.error2.ErrorState
import app.error3.ContentNotFoundError
import app.error3.SearchError
import app.locals.TextStyles
import app.payee.selector.PayeeSelectorItem
import billing.SendPaymentPayeeEntity.PayeeStatus
import emptystate.EmptyState
import payee.item.PayeeItemUiState

class PayeeErrorMapper(private val context: Context) {

    /**
     * A SearchError gets a no-match message that quotes the query, and a ContentNotFoundError gets
     * a no-eligible-payees message. Any other throwable gets the generic loading error. All three
     * carry the retry label in their tags.
     */
    fun buildErrorBanner(error: Throwable): ErrorState =
        when (error) {
            is SearchError -> ErrorState(
                R.drawable.search_illustration,
                ofResource(R.string.search_screen_no_match_found_title_label),
                TextSource.TextAnnotated(buildAnnotatedString {
                    append(context.getString(R.string.search_screen_no_match_found_description_part1))
                    append(" ")
                    // The query is placed between the two description parts, wrapped in quotes and
                    // body-styled, so a search for abc reads as part1 "abc" part2.
                    withStyle(TextStyles.body()) { append("\"${error.query}\"") }
                    append(" ")
                    append(context.getString(R.string.search_screen_no_match_found_description_part2))
                }),
                tags = EmptyState.GeneralNoResultFound(R.string.button_retry)
            )
            is ContentNotFoundError -> ErrorState(
                R.drawable.outgoing_check_illustration,
                ofResource(R.string.payment_error_no_eligible_payees_title_label),
                ofResource(R.string.payment_error_no_eligible_payees_description_label),
                tags = EmptyState.GeneralEmpty(R.string.button_retry)
            )
            else -> ErrorState(
                R.drawable.no_transactions_illustration_small,
                ofResource(R.string.error_loading_label),
                ofResource(R.string.error_loading_state_body_label),
                tags = EmptyState.ErrorLoading(R.string.button_retry)
            )
        }

    fun toPayeeItem(payeeItem: PayeeSelectorItem, maxLength: Int): PayeeItemUiState =
        PayeeItemUiState(
            id = payeeItem.id,
            title = payeeItem.title,
            subtitle = when (payeeItem.status) {
                PayeeStatus.InternationalDisabled    -> context.getString(R.string.payee_international_disabled_label)
                PayeeStatus.InternationalNotEligible -> context.getString(R.string.payee_international_not_eligible_label)
                else -> null
            },
            alpha = if (payeeItem.isAvailable) 1f else 0.3f,
            clickable = payeeItem.isAvailable,
            testKey = context.getString(R.string.payee_selector_last_four_label, maxLength))
}
