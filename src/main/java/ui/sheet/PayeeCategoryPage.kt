/*
 * Compose page for choosing a payee category. It collects two presenter flows: closeFlow holds the
 * current payee choice, and items holds the category list as an AsyncState. When items reaches
 * Data with non-null content, the page opens a single-choice bottom sheet. A pick in that sheet
 * goes to presenter.selectItem, and a dismissal goes to onCancel. The picker row shows either the
 * chosen item or a placeholder and calls onOpen when tapped. The Continue button calls onDismiss.
 */
package ui.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.core.common.AsyncState
import app.core.common.isLoading
import app.core.common.ofResource
import app.core.common.getText as resolveText
import app.locals.Palette
import app.util.isNotNullOrEmpty
import app.widgets.ListPicker as BVListPicker
import app.widgets.SelectorState
import app.widgets.button.ProgressButton
import app.ui.base.basePage
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.cardselection.subtitleText

@Composable
fun PayeeCategoryPage(presenter: SheetView) {
    val context = LocalContext.current
    val payee by presenter.closeFlow.collectAsState()
    val categoryState by presenter.items.collectAsState()
    // The effect is keyed on categoryState, so it reruns only when the flow emits a different
    // state. Only Data with non-null content opens the sheet. Loading and every other state do
    // nothing here.
    LaunchedEffect(categoryState) {
        when (val data = categoryState) {
            is AsyncState.Data -> {
                data.data?.let {
                    // Only entries that are BottomSheetItem are passed to the sheet, and any other
                    // item type is dropped. The cast needs the page to be hosted in a
                    // FragmentActivity, otherwise it throws ClassCastException.
                    BVBottomSheetSingleChoiceDialogFragment.newInstance(it.key, it.title, it.items.filterIsInstance<BottomSheetItem>())
                        .showDialog(context as FragmentActivity, onDismiss = {
                            presenter.onCancel()
                        }, onClick = {
                            presenter.selectItem(it)
                        })
                }
            }

            else -> {}
        }
    }
    basePage(presenter, false) {
        Column(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            subtitleText(
                subtitle = stringResource(R.string.send_payment_payee_create_page_subtitle),
                text = stringResource(R.string.payee_category_description),
                fontSize = 16.sp,
                color = Palette.subtitleColor
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The selected state is used only when the payee's bottomSheetItem has a non-empty
            // title; otherwise the placeholder string is shown. requireNotNull depends on that
            // title check having passed only for a non-null payee.
            val selectorState = if (payee?.bottomSheetItem?.title.isNotNullOrEmpty()) {
                SelectorState.Selection.SelectedState(requireNotNull(payee).bottomSheetItem)
            } else {
                SelectorState.Selection.SelectableState(stringResource(R.string.send_payment_payee_default))
            }
            // The loading indicator follows categoryState. The value line shows the payee's
            // errorMessage resolved to text when one is present. A tap calls onOpen, which starts
            // the flow that can emit the Data state watched above.
            BVListPicker(
                key = stringResource(R.string.send_payment_payee_category_label),
                label = ofResource(R.string.send_payment_payee_category_label),
                value = payee?.errorMessage?.let { it.resolveText() },
                selectionMode = selectorState,
                isLoading = categoryState.isLoading()
            ) {
                presenter.onOpen()
            }
            Spacer(modifier = Modifier.weight(1f))
            // Continue calls onDismiss whether or not a category has been chosen.
            ProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = ofResource(R.string.common_continue),
                onClick = {
                    presenter.onDismiss()
                })
        }
    }
}
