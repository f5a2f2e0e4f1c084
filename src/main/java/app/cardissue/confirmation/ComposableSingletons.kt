package app.cardissue.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.cardissue.contract.CardIssuePresenter
import app.listitem.ListRowItem
import loading.Loader as LoadingIndicator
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
        val firstNameLabel = stringResource((2132017410))
        val lastNameLabel = stringResource((2132017412))
        val emailLabel = stringResource((2132017409))
        val jobTitleLabel = stringResource((2132017415))
        val cardLabel = stringResource((2132017406))
        val limitsLabel = stringResource((2132017414))
        CardIssueConfirmationPage(object : CardIssuePresenter {
            // pageLoading is false so the page draws its rows instead of the loading indicator.
            // The card description is written out by hand in the same two-line debit layout that
            // formatSpendingLimit builds.
            override val uiState = MutableStateFlow(
                CardIssueConfirmationUiState(
                    pageLoading = false,
                    labels = listOf(
                        ListRowItem.Label(
                            firstNameLabel,
                            "Joey",
                            (2132019314)
                        ),
                        ListRowItem.Label(
                            lastNameLabel,
                            "Tribbiani",
                            (2132019316)
                        ),
                        ListRowItem.Label(
                            emailLabel,
                            "joey.tribbiani@mail.example",
                            (2132019313)
                        ),
                        ListRowItem.Divider,
                        ListRowItem.Label(
                            jobTitleLabel,
                            "Actor",
                            (2132019317)
                        ),
                        ListRowItem.Divider,
                        ListRowItem.Label(
                            cardLabel,
                            "Acme Business Cashback Mastercard®", (2132019312)
                        ),
                        ListRowItem.ListItem(
                            limitsLabel,
                            "\$3,000/month spending limit \n" +
                                    "\$500/day spending limit, ATM access disabled",
                            "",
                            (2131231021)
                        )

                    ),
                    issueCardButtonText = "Issue card"
                )
            )

            // Left empty on purpose, so tapping the preview's button does nothing.
            override fun onIssueCardClick() {
            }
        })
    }
}
