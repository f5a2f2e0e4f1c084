/*
 * Draws a searchable, paged list of payments and picks what to show from two inputs: whether the
 * paging refresh failed, and the type of the first loaded entry in the snapshot. PaymentsListPage
 * works these out on each recomposition and feeds them to five fading AnimatedVisibility blocks.
 * The empty, no-results and list blocks all require no refresh error, and each needs a different
 * first-entry type, so at most one of them shows at a time. EmptyPayments and NoResultsForQuery
 * supply the placeholder views, and PaymentItem draws each row. The caller owns the search text
 * and gets edits back through onQueryChanged.
 */
package app.payments2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.core.common.ofResource as toTextSource
import app.listmode.ListMode as PaymentsListMode
import androidx.compose.ui.res.stringResource
import app.support.modifyIf
import app.support.setTestKey
import app.support.setTestKey as testTag
import app.support.throttleClickable
import emptystate.EmptyState
import emptystate.NoContentView
import app.locals.Palette
import app.payments2.list.PaymentListState
import app.widgets.search.SearchView
import com.belrano.app.R

/**
 * Stacks search, error, empty, no-results and list sections top to bottom. Because of the gating,
 * the search bar can appear above the error view or the no-results view, but the three content
 * sections never appear together.
 */
@Composable
fun PaymentsListPage(
    query: String,
    paymentsState: LazyPagingItems<PaymentListState>,
    paymentsListMode: PaymentsListMode,
    onQueryChanged: (String) -> Unit,
    onPaymentClicked: ((PaymentListState.PaymentItemData) -> Unit)? = null,
    onSendPaymentClicked: () -> Unit
) {
    // Only the refresh state counts here, so a failure while loading a later page keeps the list
    // on screen. That case adds a footer inside the list instead.
    val isPaymentsError = paymentsState.loadState.refresh is LoadState.Error

    // Reads the snapshot rather than indexing paymentsState, so it does not trigger a page load.
    // The value is null when nothing has loaded yet or the first slot is a placeholder, and then
    // none of the three content sections is shown.
    val firstPaymentState = paymentsState.itemSnapshotList.firstOrNull()

    // The search bar hides before the first load and when the whole list is Empty. It stays
    // visible for NoResultsForQuery so the user can edit a query that matched nothing.
    val topSectionVisible =
        (firstPaymentState != null && firstPaymentState != PaymentListState.Empty)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            AnimatedVisibility(
                topSectionVisible,
                modifier = Modifier.padding(horizontal = 16.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The field shows only the query passed in. Typing does nothing visible until the
                // caller updates query in response to onQueryChanged.
                SearchView(
                    hint = 2132018326.toTextSource(),
                    testTag = stringResource(R.string.payments_search_tag),
                    value = query,
                    onQueryChange = { query -> onQueryChanged(query) }
                )
            }

            AnimatedVisibility(
                isPaymentsError,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                PaymentsError()
            }

            AnimatedVisibility(
                !isPaymentsError && firstPaymentState is PaymentListState.Empty,
                modifier = Modifier.padding(top = 24.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // For example, mode PAID with first entry Empty and no refresh error shows the
                // paid empty view, and its button calls onSendPaymentClicked.
                EmptyPayments(paymentsListMode) { onSendPaymentClicked() }
            }

            AnimatedVisibility(
                !isPaymentsError && firstPaymentState is PaymentListState.NoResultsForQuery,
                modifier = Modifier.padding(top = 24.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                NoResultsForQuery()
            }

            AnimatedVisibility(
                !isPaymentsError && firstPaymentState is PaymentListState.PaymentItemData,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The same resource id is used in two ways: as the LazyColumn test key, and,
                // resolved to text, as the prefix of every row's test tags.
                val sectionTitle = when (paymentsListMode) {
                    PaymentsListMode.SCHEDULED -> R.string.payments_scheduled_section
                    PaymentsListMode.PAID -> R.string.payments_paid_section
                }

                LazyColumn(
                    modifier = Modifier.setTestKey(sectionTitle),
                    content = {
                        items(paymentsState.itemCount) { index ->
                            val paymentItem = paymentsState[index] ?: return@items

                            // Entries that are not PaymentItemData at later positions are skipped.
                            // Their index still counts, so tag indexes can have gaps.
                            if (paymentItem is PaymentListState.PaymentItemData) {
                                PaymentItem(
                                    paymentItem,
                                    stringResource(sectionTitle),
                                    index,
                                    onPaymentClicked
                                )
                            }
                        }

                        if (paymentsState.loadState.append is LoadState.Error) {
                            // This footer appears after the rows only when a later page fails. A
                            // failed first load is handled by the error section at the top
                            // instead.
                            item { SeeMoreLoadingError() }
                        }

                        item { PaymentsTerms() }
                    }
                )
            }
        }
    )
}

@Composable
private fun EmptyPayments(
    paymentsListMode: PaymentsListMode,
    onSendPaymentClicked: () -> Unit
) {
    // The when covers both list modes. The two branches differ only in icon, texts and tags, and
    // both call back through onSendPaymentClicked.
    when (paymentsListMode) {
        PaymentsListMode.SCHEDULED -> NoContentView(
            icon = R.drawable.ic_payments_scheduled_empty,
            title = R.string.payments_scheduled_empty_title,
            subtitle = stringResource(R.string.payments_scheduled_empty_message),
            buttonRes = R.string.button_make_payment,
            tags = EmptyState.PaymentsScheduledEmpty,
            onClick = onSendPaymentClicked
        )
        PaymentsListMode.PAID -> NoContentView(
            icon = R.drawable.ic_payments_paid_empty,
            title = R.string.payments_paid_empty_title,
            subtitle = stringResource(R.string.payments_paid_empty_message),
            buttonRes = R.string.button_make_payment,
            tags = EmptyState.PaymentsPaidEmpty,
            onClick = onSendPaymentClicked
        )
    }
}

@Composable
private fun NoResultsForQuery() {
    // No button or click handler is passed, so this view offers no action. The subtitle is left
    // blank.
    NoContentView(
        icon = R.drawable.ic_payments_search_empty,
        title = R.string.payments_search_empty_title,
        subtitle = "",
        tags = EmptyState.NoPaymentsForQuery
    )
}

@Composable
private fun PaymentItem(
    paymentItemData: PaymentListState.PaymentItemData,
    sectionTitle: String,
    index: Int,
    onPaymentClicked: ((PaymentListState.PaymentItemData) -> Unit)? = null,
) {
    // Every tag in the row starts with this prefix. For example, section text "Paid" and index 3
    // give "Paid_3", and each child appends its own suffix string to it.
    val setTestTagWithIndex = "${sectionTitle}_${index}"

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .modifyIf(onPaymentClicked != null) {
                // The row gets its click handling only when a callback exists, so with the default
                // null the rows do not react to taps. The clicked row's own data is passed to the
                // callback.
                throttleClickable(
                    onClick = { onPaymentClicked?.invoke(paymentItemData) },
                )
            }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        content = {
            Column(
                modifier = Modifier.weight(1f),
                content = {
                    Text(
                        text = paymentItemData.payeeName,
                        modifier = Modifier.testTag(
                            "$setTestTagWithIndex${stringResource(R.string.tag_title_suffix)}"
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.body1.copy(
                            color = Palette.textPrimary,
                            fontSize = 14.sp
                        )
                    )

                    Text(
                        text = paymentItemData.date,
                        modifier = Modifier.testTag(
                            "$setTestTagWithIndex${stringResource(R.string.tag_subtitle_suffix)}"
                        ),
                        style = MaterialTheme.typography.body1.copy(
                            color = Palette.textSecondary,
                            fontSize = 12.sp
                        )
                    )
                }
            )

            Spacer(modifier = Modifier.width(8.dp))

            Column(
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the 4dp gap after it appear only when recurringImageRes is
                    // non-null. Otherwise the amount sits alone at the right edge.
                    paymentItemData.recurringImageRes?.let {
                        Icon(
                            painter = painterResource(
                                it
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .size(14.dp)
                                .testTag(
                                    "$setTestTagWithIndex${stringResource(R.string.payments_item_tag)}"
                                ),
                            tint = Palette.textSecondary
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }

                    // The amount shares a row with the optional icon. It is end-aligned in the
                    // right-hand column, which takes only the width it needs after the weighted
                    // left column.
                    Text(
                        text = paymentItemData.amount,
                        modifier = Modifier.testTag(
                            "$setTestTagWithIndex${stringResource(R.string.tag_date_suffix)}"
                        ),
                        textAlign = TextAlign.End,
                        style = MaterialTheme.typography.body1.copy(
                            color = Palette.textPrimary,
                            fontSize = 14.sp
                        )
                    )
                }

                // The payFrom text sits under the amount in smaller secondary text, aligned to the
                // same end edge.
                Text(
                    text = paymentItemData.payFrom,
                    modifier = Modifier.testTag(
                        "$setTestTagWithIndex${stringResource(R.string.tag_amount_suffix)}"
                    ),
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.body1.copy(
                        color = Palette.textSecondary,
                        fontSize = 12.sp
                    )
                )
            }
        }
    )
}
