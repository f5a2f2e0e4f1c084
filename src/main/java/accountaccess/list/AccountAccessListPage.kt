/*
 * Renders a list of users who have account access, driven by two presenter flows. selectedOption
 * holds an AsyncState that chooses between a loader and the user list. pendingAction holds an
 * optional sheet description, and a non-null value opens a single-choice bottom sheet dialog whose
 * callbacks report back to the presenter. The scaffold's title bar handles back navigation through
 * dismiss. Each user row builds a description from its position and prefixes it to the labels of
 * its name, email and role texts and to the status chip's test tag.
 */
package accountaccess.list

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.ui.base.basePage
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.core.common.AsyncState
import app.core.common.ofResource
import belrano.widgets.loading.BVLoader
import app.account.access2.AccountAccessUserUiState
import widgets.InsetScaffold
import app.widgets.statuschip.StatusChip
import androidx.compose.ui.res.stringResource
import support.withContentDescription
import widgets.text.SubtitleText
import widgets.text.Text
import app.locals.Palette
import app.locals.TextStyles as SpanStyles
import ui.appbar.ActionBarItem
import ui.appbar.ClickAction
import ui.appbar.TitleAppBar

@Composable
fun AccountAccessListPage(presenter: BottomSheetView) {
    // Delegated with by, so every emission of selectedOption recomposes this page; the value
    // drives AnimatedContent below.
    val state by presenter.selectedOption.collectAsState()
    val context = LocalContext.current
    // Kept as a State object rather than delegated, because its value is used as the
    // LaunchedEffect key below.
    val bottomSheetState = presenter.pendingAction.collectAsState()
    // The effect restarts only when the sheet value changes, so re-emitting an equal value does
    // not reopen the dialog, and a null value opens nothing. Only BottomSheetItem entries of
    // sheet.items reach the dialog. The cast requires this page to be hosted in a
    // FragmentActivity; any other host throws a ClassCastException.
    LaunchedEffect(bottomSheetState.value) {
        bottomSheetState.value?.let { sheet ->
            BVBottomSheetSingleChoiceDialogFragment.newInstance(
                sheet.key,
                sheet.title,
                sheet.items.filterIsInstance<BottomSheetItem>(),
                sheet.extraButton
            ).showDialog(
                context as FragmentActivity,
                presenter::showSheet,
                { item -> presenter.selectItem(item) },
                presenter::refresh
            )
        }

    }
    // The scaffold and all page content are passed to basePage as its content lambda.
    basePage(presenter, false, content = {
        InsetScaffold(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxSize(),
            topBar = {
                TitleAppBar(
                    2132017211.ofResource(),
                    R.string.account_access_list_tag,
                    ClickAction.BackAction { presenter.dismiss() },
                    listOf(
                        ActionBarItem.IconButton(
                            R.string.account_access_invite_user,
                            Palette.colorAccent,
                            R.drawable.ic_search_clear,
                            presenter::hideSheet
                        )
                    )
                )
            }
        ) {
            // The bottom padding of 16dp is applied to the whole column, beneath both the
            // disclaimer and the list area.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 16.dp)
            ) {
                // The onClick callback receives a character offset but ignores it, so showLoading
                // runs for a tap anywhere in the text, not only on the link span.
                ClickableText(
                    modifier = Modifier
                        .withContentDescription(stringResource(R.string.account_access_list_description))
                        .padding(16.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = Palette.textColorSecondary),
                    text = buildAnnotatedString {
                        // The single space keeps the prefix from running into the link text.
                        append(stringResource(R.string.account_access_disclaimer_prefix))
                        append(" ")
                        // Opens an annotation range tagged "disclaimer_text" whose value is the
                        // link string. The range covers only the text appended before pop, so the
                        // prefix stays outside it.
                        pushStringAnnotation("disclaimer_text", stringResource(R.string.account_access_disclaimer_link))
                        withStyle(SpanStyles.link) {
                            append(stringResource(R.string.account_access_disclaimer_link))
                        }
                        // Closes the annotation range opened above; without this call the range
                        // would stay open to the end of the built string.
                        pop()
                    },
                    onClick = { presenter.showLoading() }
                )
                // Centering places BVLoader in the middle of the space left below the disclaimer.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Cross-fades whenever the state changes, for example from Loading to Data.
                    // Any other AsyncState renders nothing, and Data with null data shows an empty
                    // list.
                    AnimatedContent(
                        targetState = state,
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = ""
                    ) { targetState ->
                        when (targetState) {
                            // The list itself is read from this content's own target state
                            is AsyncState.Data -> AccountAccessContent(items = targetState.data ?: emptyList())
                            is AsyncState.Loading -> BVLoader()
                            else -> Unit
                        }
                    }
                }
            }
        }
    })

}

@Composable
private fun AccountAccessContent(items: List<AccountAccessUserUiState>) {
    // LazyColumn composes only the rows currently on screen. itemsIndexed passes each row its
    // zero-based position.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        itemsIndexed(items) { index, user ->
            AccountAccessUserItem(user, index)
        }
    }
}

@Composable
private fun AccountAccessUserItem(
    user: AccountAccessUserUiState,
    index: Int
) {
    // Formatted once per row and prefixed to every field's description, so a screen reader hears
    // the row position before each field. The zero-based index from itemsIndexed is announced one-based.
    val description = stringResource(R.string.user_list_item_content_description, index + 1)
    // The whole row carries the position description. The text column takes all remaining width
    // through weight(1f), so the status chip sits at the end at its own width.
    Row(
        modifier = Modifier
            .withContentDescription(description)
            .background(Palette.backgroundSurface)
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 8.dp,
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label is the row description joined directly to the name suffix string, with no
            // separator between them.
            Text(
                text = user.fullName,
                modifier = Modifier.fillMaxWidth(),
                contentDescription = description + stringResource(R.string.user_list_item_name_content_description),
                color = Palette.colorPrimary
            )
            // A 4dp gap separates the name from the two smaller lines below it.
            Spacer(modifier = Modifier.height(4.dp))
            SubtitleText(
                modifier = Modifier.withContentDescription(description + stringResource(R.string.user_list_item_email_content_description)),
                text = user.email,
                fontSize = 12.sp,
                color = Palette.textColorSecondary,
            )
            // Shows user.role at the same 12sp size and secondary colour as the email line above.
            SubtitleText(
                modifier = Modifier.withContentDescription(description + stringResource(R.string.user_list_item_phone_content_description)),
                text = user.role,
                fontSize = 12.sp,
                color = Palette.textColorSecondary,
            )
        }
        // Rows without a status have no chip, so their text column spans the full row width.
        if (user.status != null) {
            StatusChip(
                testTag = description + stringResource(R.string.user_list_item_status_content_description),
                statusChipItem = user.status
            )
        }
    }
}
