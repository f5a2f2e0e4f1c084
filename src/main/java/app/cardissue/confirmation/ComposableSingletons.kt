package app.cardissue.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog3.DialogHost
import app.listitem.ListRowItem
import app.widgets.loading.LoadingIndicator
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fixed sample content for previewing the loading view and the confirmation page without real
 * data.
 */
object ComposableSingletons {
    val loadingPreview: @Composable () -> Unit = {
        LoadingIndicator()
    }

    val contentPreview: @Composable () -> Unit = {
        CardIssueConfirmationPage(object : DialogHost {
            // pageLoading is false so the page draws its rows instead of the loading indicator.
            // The card description is written out by hand in the same two-line debit layout that
            // formatSpendingLimit builds.
            override val uiState = MutableStateFlow(
                CardIssueConfirmationUiState(
                    pageLoading = false,
                    labels = listOf(
                        ListRowItem.LabelItem(
                            (stringResource((2132017410))),
                            "Joey",
                            (2132019314)
                        ),
                        ListRowItem.LabelItem(
                            (stringResource((2132017412))),
                            "Tribbiani",
                            (2132019316)
                        ),
                        ListRowItem.LabelItem(
                            (stringResource((2132017409))),
                            "joey.tribbiani@mail.example",
                            (2132019313)
                        ),
                        ListRowItem.DividerItem.instance,
                        ListRowItem.LabelItem(
                            (stringResource((2132017415))),
                            "Actor",
                            (2132019317)
                        ),
                        ListRowItem.DividerItem.instance,
                        ListRowItem.LabelItem(
                            (stringResource((2132017406))),
                            "Acme Business Cashback Mastercard®", (2132019312)
                        ),
                        ListRowItem.ListItem(
                            (stringResource((2132017414))),
                            "\$3,000/month spending limit \n" +
                                    "\$500/day spending limit, ATM access disabled",
                            "",
                            (2131231021)
                        )

                    ),
                    issueCardButtonText = "Issue card"
                )
            )

            // Left empty on purpose, so dismissing the preview dialog does nothing.
            override fun dismissDialog() {
            }
        })
    }
}
