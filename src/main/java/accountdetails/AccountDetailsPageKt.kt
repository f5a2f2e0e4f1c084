/*
 * Shows a checking account details screen that is driven by three state flows collected from the
 * view model. The top bar title comes from the loaded data. The body switches on the content
 * state: it shows a sized loader while loading, an error dialog that closes the page on failure,
 * or a lazy list when data is present. That list holds the primary account, an optional checkbook
 * entry, a divider, a note, the sub-accounts and optional clickable text. A second dialog, fed by
 * its own flow, is composed after the body in every case, and its positive click calls onRetry.
 */
package accountdetails

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar as PageAppBar
import app.core.common.AsyncState
import app.core.common.TextSource
import app.core.common.ofResource
import app.core.common.ofString
import accountdetails3.CheckingAccountDetailsSection
import app.dialog.DialogConfig
import app.dialog.DialogView
import belrano.widgets.loading.BVLoader as PageLoader
import app.locals.Palette
import app.ui.base.basePage as BasePage
import app.checking.CheckingAccountItemUiState
import app.checking.CheckingAccountUiState
import app.dialog.states.GenericDialogState
import app.support.string as stringRes
import app.support.setTestKey as tagRes
import widgets.text.Text
import widgets.Center as CenteredContent
import widgets.InsetScaffold
import com.belrano.app.R

@Composable
fun AccountDetailsPage(presenter: AccountDetailsViewModel) {
    // Each collectAsState subscribes to its flow, and any emission recomposes the scopes that read
    // the value through the private getters at the end of the file.
    val contentState: State<AsyncState<CheckingAccountUiState>> = presenter.contentState.collectAsState()
    // This holds a nullable AnnotatedString; null means the trailing clickable text item is left
    // out of the list.
    val sheetState = presenter.dialogState7.collectAsState()
    val dialogState = presenter.emptyDialogState.collectAsState()

    BasePage(presenter, false) {
        // The status bar padding is applied before fillMaxSize, so the scaffold fills the space
        // that remains below the status bar.
        InsetScaffold(
            modifier = Modifier.statusBarsPadding().fillMaxSize(),
            topBar = {
                val uiContentState: AsyncState<CheckingAccountUiState> = contentState.getUiState()
                val titleSource: TextSource = uiContentState.data?.title?.ofString() ?: TextSource.TextStr(data = "")
                PageAppBar(
                    title = titleSource,
                    testKeyResId = R.string.account_details_loader_tag,
                    action = ClickAction.BackAction { presenter.onClose() }
                )
            },
        ) { safePadding: PaddingValues ->
            val uiState: AsyncState<CheckingAccountUiState> = contentState.getUiState()
            // The else branch covers any other AsyncState subtype and leaves the body empty, but
            // the dialog below is still composed.
            when (uiState) {
                is AsyncState.Loading -> {
                    // The loader is sized to 7% of the screen height.
                    val loaderSize = (LocalConfiguration.current.screenHeightDp * 0.07).dp
                    CenteredContent {
                        PageLoader(loaderSize = loaderSize, modifier = Modifier.tagRes(R.string.account_details_loader_tag))
                    }
                }
                is AsyncState.Error -> DialogView(uiState = GenericDialogState(), onPositiveClick = { presenter.onClose() }, onPrimaryClick = { presenter.onClose() })
                is AsyncState.Data -> {
                    // Modifier order matters here: the 16dp horizontal padding sits outside the
                    // background, which insets the card. The scaffold's safePadding comes after
                    // the background, so the insets pad the content inside the card.
                    LazyColumn(
                        modifier = Modifier
                            .tagRes(R.string.account_details_tag)
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .background(Palette.cardBackground, RoundedCornerShape(5.dp))
                            .padding(safePadding)
                    ) {
                        // The primary account becomes an item only when it is non-null. Its null
                        // index sets it apart from the sub-accounts, which get real positions.
                        uiState.data.primaryAccount?.let { account: CheckingAccountItemUiState ->
                            item {
                                CheckingAccountDetailsSection(
                                    data = account,
                                    index = null,
                                    testKeyPrefix = stringRes(R.string.account_details_account_number),
                                    onCopyClicked = presenter::onItemClick,
                                )
                            }
                        }
                        // The entry is added only when the orderCheckBookButton flag is true, and
                        // a click on it calls onBack.
                        if (uiState.data.orderCheckBookButton) {
                            // Clickable entry that opens the checkbooks dialog.
                            item {
                                Text(
                                    text = stringRes(R.string.account_details_title),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .tagRes(R.string.account_details_list_tag)
                                        .clickable(onClick = presenter::onBack)
                                        .padding(16.dp),
                                    color = Palette.linkText
                                )
                            }
                        }
                        if (uiState.data.divider) {
                            item(content = AccountDetailsComposables.UiDivider)
                        }
                        // The note item appears only when at least one sub-account exists. With an
                        // empty list, neither the note nor any sub-account rows are emitted.
                        if (uiState.data.subAccounts.isNotEmpty()) {
                            item(content = AccountDetailsComposables.UiNote)
                        }
                        // The zero-based position is passed on as index, so the third sub-account
                        // gets index 2.
                        itemsIndexed(uiState.data.subAccounts) { index: Int, item: CheckingAccountItemUiState ->
                            CheckingAccountDetailsSection(
                                modifier = Modifier.padding(bottom = 8.dp),
                                index = index,
                                testKeyPrefix = stringRes(R.string.account_details_routing_number),
                                data = item,
                                onCopyClicked = { presenter.onItemClick(it) },
                            )
                        }
                        // A click anywhere on the text calls onBack; the character offset is
                        // ignored.
                        sheetState.getSheetState()?.let { text: AnnotatedString ->
                            item {
                                ClickableText(
                                    text = text,
                                    style = MaterialTheme.typography.headlineSmall.copy(color = Palette.secondaryText),
                                    modifier = Modifier.padding(16.dp).tagRes(R.string.account_details_subtitle_tag),
                                    onClick = { presenter.onBack() }
                                )
                            }
                        }
                    }
                }
                else -> {}
            }

            // This dialog is composed after the when block in every branch. In the Error case it
            // therefore sits beside the error dialog.
            val state: DialogConfig = dialogState.getDialogState()
            DialogView(
                uiState = state,
                onPositiveClick = { presenter.onRetry() }
            )
        }
    }
}

/**
 * Reading value here, inside a composable lambda, ties that scope to changes in the state, so the
 * top bar and the body each recompose when contentState emits.
 */
private fun State<AsyncState<CheckingAccountUiState>>.getUiState(): AsyncState<CheckingAccountUiState> = this.value

/**
 * This returns null when the flow holds null, and the list then leaves out the trailing text item.
 */
private fun State<AnnotatedString?>.getSheetState(): AnnotatedString? = this.value

/**
 * The current DialogConfig is read on each recomposition of the scaffold content.
 */
private fun State<DialogConfig>.getDialogState(): DialogConfig = this.value
