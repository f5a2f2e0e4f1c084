/*
 * Groups the composable slots that the payment links list page and its previews plug in. Loading
 * uses one loader with the same loading label in the top bar and in the empty state. The list
 * footer shows a load-more error view, and the header centres the empty-state loader. The last two
 * lambdas are for previews: one shows a not-found error with no-op callbacks, and the other
 * renders the whole page from a stub presenter with three fixed items.
 */
package paymentlinks.list

import com.belrano.app.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import app.error3.ContentNotFoundError
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.paymentlinks.list.PaymentLinkListItemUiState
import belrano.widgets.loading.BVLoader as LoadingIndicator
import app.error2.LoadMoreErrorView
import app.error2.LoadingMoreItemsErrorState
import app.widgets.statuschip.StatusChipItem
import widgets.center

// Shared composable lambdas of the payment links list page and its previews.
internal object PaymentLinksListComposables {

    val topBarLambda: @Composable () -> Unit = {
        LoadingIndicator(labelRes = R.string.loading)
    }

    val itemFooterLambda: @Composable LazyItemScope.() -> Unit = {
        LoadMoreErrorView(
            errorState = LoadingMoreItemsErrorState(
                R.string.loading
            )
        )
    }

    /**
     * The header reads emptyListLambda when it is composed, not when this property is built. The
     * object has finished setting all its properties by then, so the later declaration below is
     * already set.
     */
    val itemHeaderLambda: @Composable LazyItemScope.() -> Unit = {
        center {
            emptyListLambda()
        }
    }

    val emptyListLambda: @Composable () -> Unit = {
        LoadingIndicator(labelRes = R.string.loading)
    }

    val previewDialogLambda: @Composable () -> Unit = {
        ErrorView(
            error = ContentNotFoundError.INSTANCE,
            onFallback = {},
            onButtonClick = {}
        )
    }

    val previewEffectLambda: @Composable () -> Unit = {
        PaymentLinksListPage(presenter = object : PaymentLinksPresenter {
            // This is a custom getter, so each read builds a new MutableStateFlow. PagingData.from
            // wraps a fixed list of three items, so the page renders without a paging source or
            // loading states.
            override val paymentLinks: StateFlow<PagingData<PaymentLinkListItemUiState>>
                get() = MutableStateFlow(
                    PagingData.from(
                        listOf(
                            PaymentLinkListItemUiState(
                                id = "1",
                                testKey = "1",
                                title = "Payment Link 1",
                                date = "2021/09/01",
                                amount = "100",
                                status = StatusChipItem.Default(text = "Active")
                            ),
                            PaymentLinkListItemUiState(
                                id = "1",
                                testKey = "1",
                                title = "Payment Link 2",
                                date = "2022/09/01",
                                amount = "100",
                                status = StatusChipItem.ActionNeeded(text = "Deactivated"),
                            ),
                            PaymentLinkListItemUiState(
                                id = "1",
                                testKey = "1",
                                title = "Payment Link 3",
                                date = "2021/08/01",
                                amount = "100",
                                status = StatusChipItem.ActionNeeded(text = "Deactivated"),
                            )
                        )
                    )
                )

            // The other presenter callbacks are no-ops, so taps, refresh and back do nothing in
            // the preview.
            override fun onRefreshRequested() = Unit

            override fun onBackPressed() = Unit

            override fun onLinkRemoved() = Unit
            override fun onItemClick(id: String) {
                return
            }

        })
    }
}
