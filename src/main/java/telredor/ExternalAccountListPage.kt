/*
 * Renders the external-accounts screen as a Compose UI driven by an AccountListPresenter.
 * telreDorListContent collects two presenter flows: one async list of account groups and one
 * optional bottom-sheet state. A fade animation switches between error, loading, empty and data
 * views based on the list state. In the data view, each group appears as a header row with an
 * options button, then its accounts, then a divider, and the list ends with an add-account row.
 * When the sheet state changes, a single-choice bottom-sheet dialog is shown, and its selection or
 * dismissal is reported back to the presenter.
 */
package telredor

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.account.verification.AccountErrorState
import app.account.verification.AccountGroup
import app.core.common.AsyncState
import app.core.common.ofString
import app.error2.ErrorView
import app.groups.TelreDorBottomSheetState
import app.support.setTestKey as testTag
import app.support.string as testTagResource
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.util.isNotNullOrEmpty
import app.util.mapIfNotEmpty
import app.widgets.ActionButton
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import app.widgets.button.drawPrimaryButton
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import bank.account.AccountState as BankAccountState
import widgets.center
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText

/**
 * Shows a spinner centred in the available space while the group list is loading.
 */
@Composable
private fun renderLoadingState() {
    center {
        CircularProgressIndicator()
    }
}

/**
 * Draws a group header row in which the title takes all width left over by the options button
 * because of weight(1f). The test tags on both children start with the per-group prefix built by
 * renderTelreDor.
 */
@Composable
private fun renderAccountGroupListItem(
    group: AccountGroup,
    onClick: (groupId: String) -> Unit,
    testKeyPrefix: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        titleText(
            text = group.title,
            fontSize = 16.sp,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)
                .testTag(testKeyPrefix + testTagResource(R.string.menuItemTitle))
        )
        // The click passes only the group id, and the presenter works out which options to offer.
        IconButton(
            modifier = Modifier.testTag(
                testKeyPrefix + testTagResource(R.string.accountStatus) + testTagResource(R.string.optionsTitle),
            ),
            onClick = { onClick(group.subtitle) }) {
            // The icon-only button uses the bottom sheet's title as its accessibility description.
            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = stringResource(R.string.external_accounts_bottom_sheet_title))
        }
    }
}

/**
 * Shared by the AsyncState.Empty branch and by renderTelreDor when it gets an empty group list, so
 * both cases look the same and call the same add-account callback.
 */
@Composable
private fun renderEmptyState(onAddAccount: () -> Unit) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The empty content description means screen readers get no label for this decorative
        // icon.
        Icon(
            modifier = Modifier
                .size(72.dp)
                .testTag(
                    stringResource(R.string.telreDorTestTag) +
                            testTagResource(R.string.snippetScreenTag) +
                            "." + testTagResource(R.string.emptyMessage)
                ),
            painter = painterResource(id = R.drawable.ic_account_no_card),
            tint = MaterialTheme.colors.primary,
            contentDescription = "",
        )

        // Each of the three 16dp spacers separates one pair of elements: icon and title, title and
        // subtitle, subtitle and button.
        Spacer(modifier = Modifier.height(16.dp))

        titleText(
            text = stringResource(id = R.string.noAccountsAddedTitle),
            modifier = Modifier.testTag(
                stringResource(R.string.telreDorTestTag)
                        + "." + testTagResource(R.string.subtitleTitle)
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        subtitleText(
            text = stringResource(id = R.string.noAccountsAddedSubtitle),
            textAlign = TextAlign.Center,
            modifier = Modifier.testTag(
                stringResource(R.string.telreDorTestTag) + "." + testTagResource(R.string.subtitle)
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        drawPrimaryButton(
            testTag = stringResource(R.string.telreDorTestTag) +
                    testTagResource(R.string.buttonsTestTag) + "." +
                    testTagResource(R.string.addAccountsButtonTestTag),
            text = stringResource(id = R.string.addAccountsScreenTitle).ofString(),
            onClick = onAddAccount
        )
    }
}

@Composable
private fun renderErrorState(onTryAgain: () -> Unit) {
    Column {
        Spacer(modifier = Modifier.height(16.dp))
        // AccountErrorState is built from the current composition context; tapping the error view
        // calls onTryAgain.
        ErrorView(errorState = AccountErrorState(LocalContext.current), onClick = onTryAgain)
    }
}

/**
 * Builds the data view; groups may be empty, in which case the empty state is shown instead of the
 * list.
 */
@Composable
private fun renderTelreDor(
    groups: List<AccountGroup>,
    onAddAccount: () -> Unit,
    onOptions: (groupId: String) -> Unit,
    onVerify: (accountId: String, accountState: BankAccountState?) -> Unit,
) {
    if (groups.isEmpty()) {
        renderEmptyState(onAddAccount = onAddAccount)
    } else {
        // The "_%s" placeholder is filled with the group index below, so group 2 gets a key ending
        // in "_2".
        val testKeyPrefix =
            testTagResource(R.string.telreDorTestTag) + "." + testTagResource(R.string.accountsTestTag) + "_%s"

        LazyColumn(
            modifier = Modifier.background(
                MaterialTheme.colors.surface,
                shape = RoundedCornerShape(4.dp)
            )
        ) {
            // The loop adds one header item, one item per account and one divider for each group,
            // then a single add-account item follows. For example, two groups with 3 and 1
            // accounts give 5 + 3 + 1 = 9 lazy items.
            groups.forEachIndexed { groupIndex, group ->
                val groupKey = String.format(testKeyPrefix, groupIndex)

                // The group header reuses the formatted group key as its test-tag prefix, so tags
                // differ between groups.
                item {
                    renderAccountGroupListItem(
                        group = group,
                        onOptions,
                        testKeyPrefix = groupKey
                    )
                }

                group.items.forEachIndexed { accountIndex, account ->
                    item {
                        // The account index is added to the group key, so account 0 of group 2
                        // gets a key ending in "_2_0".
                        val accountKey = "$groupKey" + "_$accountIndex"

                        // An action button is built only when statusActionText is neither null nor
                        // empty. Tapping it passes the account id and its state, which may be
                        // null, to onVerify.
                        listItemView(
                            key = accountKey,
                            text = TextSpec.TitleText(
                                account.title,
                                subtitle = account.statusText.mapIfNotEmpty { this }),
                            leadingAccessory = ListItemAccessory.Url(
                                url = account.iconUrl,
                                errorPlaceholder = R.drawable.ic_bank,
                            ),
                            padding = PaddingValues(16.dp),
                            actionButton = account.statusActionText.takeIf { it.isNotNullOrEmpty() }?.let { actionText ->
                                ActionButton(
                                    text = actionText,
                                    onClick = { onVerify(account.id, account.state) },
                                    textSize = 12.sp
                                )
                            }
                        )

                    }
                }
                // One divider after each group's accounts
                item {
                    // Because the divider is its own lazy item, it scrolls with the group's rows.
                    Divider()
                }
            }

            // The add-account row is always the last item in the list and calls the same callback
            // as the empty-state button.
            item {
                listItemView(
                    key = stringResource(R.string.telreDorTestTag) +
                            "." + testTagResource(R.string.addAccountItemTestTag),
                    text = TextSpec.TitleText(
                        text = stringResource(id = R.string.addAccountsButtonTitle)
                    ),
                    leadingAccessory = ListItemAccessory.Resource(R.drawable.ic_add_card),
                    padding = PaddingValues(16.dp),
                    onClick = onAddAccount,
                )
            }
        }
    }
}

/**
 * Entry point for the screen. Both collectAsState subscriptions depend on the composition, so any
 * new emission from either presenter flow causes a recomposition.
 */
@Composable
fun telreDorListContent(presenter: AccountListPresenter) {
    val accountsStatePresent: State<AsyncState<List<AccountGroup>>> =
        presenter.groupsState.collectAsState()
    // The value is read during composition, so later group-list emissions still trigger
    // recomposition even though the read happens inside a helper.
    val accountsState = accountsState(accountsStatePresent)

    // The dismissSignal flow carries the bottom-sheet state; a null value, or a value whose inner
    // state is null, means no sheet is requested.
    val sheetStatePresent: State<TelreDorBottomSheetState?> =
        presenter.dismissSignal.collectAsState()
    val sheetState = sheetState(sheetStatePresent)
    val context = LocalContext.current

    // The effect runs again only when the sheet state value changes, so each distinct state opens
    // the dialog once rather than on every recomposition.
    LaunchedEffect(key1 = sheetState) {
        // The dialog requires the hosting context to be a FragmentActivity. The selection callback
        // reads groupId when the user taps, not when the dialog opens, and selections are ignored
        // when groupId is null.
        sheetStatePresent.value?.state?.let { state ->
            BVBottomSheetSingleChoiceDialogFragment.newInstance(
                bottomSheetId = state.key,
                title = state.title,
                bottomSheetItems = state.items.filterIsInstance<BottomSheetItem>(),
                button = state.extraButton
            ).showDialog(
                activity = context as FragmentActivity,
                onDismiss = {
                    // On bottom sheet dismissed
                    presenter.dismissDialog()
                },
                onClick = { selectedItem ->
                    // On bottom sheet item selected
                    sheetStatePresent.value?.groupId?.let { groupId ->
                        presenter.onGroupAction(groupId = groupId, action = selectedItem.id)
                    }
                },
                onClickExtraButton = {})
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Changing targetState fades the old view out while the new one fades in. Any AsyncState
        // subtype not listed falls to the else branch and renders nothing.
        AnimatedContent(
            targetState = accountsState,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = ""
        ) { state ->
            when (state) {
                is AsyncState.Error -> renderErrorState(onTryAgain = presenter::onRefresh)
                is AsyncState.Loading -> renderLoadingState()

                is AsyncState.Empty -> renderEmptyState(onAddAccount = presenter::onDismiss)
                is AsyncState.Data -> renderTelreDor(
                    state.data ?: listOf(),
                    onAddAccount = presenter::onDismiss,
                    onOptions = presenter::showGroupOptions,
                    onVerify = presenter::onAccountSelected
                )

                else -> {}
            }
        }
    }
}

/**
 * Returns the current snapshot of the group-list state; the caller uses it as the target of the
 * animated switch.
 */
private fun accountsState(
    accountsStatePresent: State<AsyncState<List<AccountGroup>>>,
) = accountsStatePresent.value

/**
 * Returns the current sheet state; the caller uses it as the LaunchedEffect key, so equal values
 * do not reopen the dialog.
 */
private fun sheetState(
    sheetStatePresent: State<TelreDorBottomSheetState?>,
) = sheetStatePresent.value
