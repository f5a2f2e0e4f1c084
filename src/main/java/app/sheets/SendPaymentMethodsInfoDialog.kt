/*
 * Renders a sheet listing the payment methods for sending money, each as a title and a
 * description, followed by a note about transaction types. ComposableSingletons holds two
 * ready-made composable lambdas. One draws this content inside a caller's ColumnScope, and the
 * other shows a DialogView with CloseBottomSheetConfig. Every text node gets a test tag built from
 * string resources.
 */
package app.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.core.common.ofResource
import app.dialog.DialogView
import app.locals.Palette
import androidx.compose.ui.res.stringResource
import app.support.setTestKey as testTag
import widgets.text.Text
import widgets.text.TitleText

object ComposableSingletons {
    /**
     * The ColumnScope is passed through because the content uses weight, which is only available
     * inside a Column.
     */
    val lambda_1: @Composable (ColumnScope) -> Unit = {
        SendPaymentMethodsInfoDialogContent(it)
    }
    val lambda_2: @Composable () -> Unit = { DialogView(uiState = CloseBottomSheetConfig) }
}

@Composable
private fun SendPaymentMethodsInfoDialogContent(columnScope: ColumnScope) = with(columnScope) {
    // weight(1f) gives the box the column's leftover height, and verticalScroll scrolls the list
    // when it is taller than that space; rememberScrollState keeps the position across
    // recompositions.
    Box(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState()),
    ) {
        // Padding comes before background, so the card color fills only the inner area and leaves
        // out the 32 dp side margins.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .background(Palette.cardBackground()),
        ) {
            // Five items follow in a fixed order, and each first argument is a test tag prefix,
            // not visible text.
            SendPaymentMethodsInfoDialogContentItem(
                stringResource(R.string.test_method_ach_tag_view),
                stringResource(R.string.title_ach),
                stringResource(R.string.description_ach),
            )
            SendPaymentMethodsInfoDialogContentItem(
                stringResource(R.string.test_method_wire_tag_view),
                stringResource(R.string.title_wire),
                stringResource(R.string.description_wire),
            )
            SendPaymentMethodsInfoDialogContentItem(
                stringResource(R.string.test_method_realtime_tag_view),
                stringResource(R.string.label_real_time),
                stringResource(R.string.description_realtime),
            )
            SendPaymentMethodsInfoDialogContentItem(
                stringResource(R.string.test_method_check_tag_view),
                stringResource(R.string.title_check),
                stringResource(R.string.description_check),
            )
            SendPaymentMethodsInfoDialogContentItem(
                stringResource(R.string.test_method_card_tag_view),
                stringResource(R.string.title_debit),
                stringResource(R.string.description_debit),
            )

            Spacer(Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.label_see_what_types_are_included_on_transactions),
                modifier = Modifier.testTag(stringResource(R.string.test_tag_dialog_text)),
                color = Palette.textPrimary(),
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Emits three siblings straight into the caller's column instead of wrapping them in a container,
 * so their layout comes from the enclosing Column.
 */
@Composable
private fun SendPaymentMethodsInfoDialogContentItem(
    testTagPrefix: String,
    title: String,
    description: String,
) {
    // Title and description share the prefix but use different suffix resources, so tags stay
    // unique as long as the prefixes differ.
    TitleText(
        text = title,
        modifier = Modifier.testTag(testTagPrefix + stringResource(R.string.part_title)),
        color = Palette.textPrimary(),
        fontSize = 16.sp,
    )
    Text(
        text = description,
        modifier = Modifier
            .padding(start = 8.dp)
            .testTag(testTagPrefix + stringResource(R.string.tag_info_icon_suffix)),
        color = Palette.textPrimary(),
        fontSize = 14.sp,
    )
    // The 4 dp spacer separates items; after the last one, the 12 dp spacer adds to it for 16 dp
    // before the note.
    Spacer(Modifier.height(4.dp))
}
