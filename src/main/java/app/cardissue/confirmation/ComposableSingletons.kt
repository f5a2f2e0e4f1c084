/*
 * Holds two composable lambdas for previews. The first shows only the loading indicator. The
 * second renders CardIssueConfirmationPage with a fixed presenter, and that presenter's state
 * already has loading off, a full set of detail rows and a button label, so the page shows its
 * loaded layout at once. The row list follows the same order and grouping as
 * CardIssueConfirmationStrings.buildDetails, with dividers after the email row and after the role
 * row.
 */
package app.cardissue.confirmation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.cardissue.contract.CardIssuePresenter
import app.listitem.ListRowItem
import loading.Loader as LoadingIndicator
import kotlinx.coroutines.flow.MutableStateFlow
import com.belrano.app.R

object ComposableSingletons {
    /**
     * It renders the loader alone, with no presenter or page around it.
     */
    val loadingPreview: @Composable () -> Unit = {
        LoadingIndicator()
    }

    /**
     * The labels are read with stringResource, which works only during composition, so they are
     * resolved inside this lambda rather than at object creation.
     */
    val contentPreview: @Composable () -> Unit = {
        val firstNameLabel = stringResource((R.string.card_issue_first_name_label))
        val lastNameLabel = stringResource((R.string.card_issue_last_name_label))
        val emailLabel = stringResource((R.string.card_issue_email_label))
        val jobTitleLabel = stringResource((R.string.card_issue_role_label))
        val cardLabel = stringResource((R.string.card_issue_credit_card_label))
        val limitsLabel = stringResource((R.string.card_issue_physical_card))
        CardIssueConfirmationPage(object : CardIssuePresenter {
            // Nothing writes to this flow after it is built, so the page always sees this one
            // state. That state has pageLoading false, so the content branch is drawn instead of
            // the loader.
            override val uiState = MutableStateFlow(
                CardIssueConfirmationUiState(
                    pageLoading = false,
                    labels = listOf(
                        ListRowItem.Label(
                            firstNameLabel,
                            "Joey",
                            (R.string.card_issue_first_name_tag)
                        ),
                        ListRowItem.Label(
                            lastNameLabel,
                            "Tribbiani",
                            (R.string.card_issue_last_name_tag)
                        ),
                        ListRowItem.Label(
                            emailLabel,
                            "joey.tribbiani@mail.example",
                            (R.string.card_issue_email_tag)
                        ),
                        ListRowItem.Divider,
                        ListRowItem.Label(
                            jobTitleLabel,
                            "Actor",
                            (R.string.card_issue_role_tag)
                        ),
                        ListRowItem.Divider,
                        ListRowItem.Label(
                            cardLabel,
                            "Acme Business Cashback Mastercard®", (R.string.card_issue_card_type_tag)
                        ),
                        ListRowItem.ListItem(
                            limitsLabel,
                            "\$3,000/month spending limit \n" +
                                    "\$500/day spending limit, ATM access disabled",
                            "",
                            (R.drawable.img_debit_card_physical)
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
