/*
 * Renders a money-transfer form in Compose, driven entirely by state flows on `ActionsView` and
 * reporting every user edit back to it. When `presenter.first` holds true, the page shows an
 * amount field, source and destination pickers, an optional note, a memo field and a submit
 * button; otherwise it shows a centred loader. A launched effect watches `presenter.header` and
 * opens a single-choice bottom-sheet fragment whenever that value carries a `bottomSheetState`,
 * routing the sheet's callbacks to the presenter. A dialog driven by `presenter.label` sits beside
 * the page and takes its callbacks from the presenter.
 */
package selmeLor

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.banking.ui.BankAction as BankAccountType
import app.core.common.isLoading
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogView
import app.locals.Palette
import androidx.compose.ui.res.stringResource
import app.icon.EditText
import app.ui.amount.AmountController
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.ui.amount.amountEditText
import app.ui.base.basePage
import app.util.isNotNullOrEmpty
import app.widgets.SelectorState
import app.widgets.button.ProgressButton
import app.widgets.ListPicker
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import widgets.center
import widgets.text.SubtitleText as subtitleText

@Composable
public fun DetailsTransferMoneyPage(presenter: ActionsView) {
          // Each `by collectAsState()` local reads its flow's current value, so any new emission
          // recomposes the whole page.
          val isSheetVisible by presenter.first.collectAsState()
          val destination by presenter.header.collectAsState()
          val currentSubject by presenter.subtitle.collectAsState()
          val amount by presenter.second.collectAsState()
          val toggles by presenter.status.collectAsState()
          val categoryKey by presenter.items.collectAsState()
          val memo by presenter.footer.collectAsState()
          val selectedTextHint by presenter.label.collectAsState()
          // The showDialog call below casts this context to FragmentActivity, so the page must be
          // hosted in one or the cast throws ClassCastException.
          val coinToCategoryMapping = LocalContext.current
          // Keyed on `destination`, so the sheet is rebuilt and shown each time `header` emits a
          // different value with a non-null bottomSheetState; a null state shows nothing.
          LaunchedEffect(destination) {
            destination?.bottomSheetState?.let {
              // Only entries that are BottomSheetItem instances reach the sheet; any other item
              // types in the list are silently dropped.
              BVBottomSheetSingleChoiceDialogFragment.newInstance(
                     it.key,
                     it.title,
                     it.items.filterIsInstance<BottomSheetItem>(),
                     it.extraButton
                   )
                   .showDialog(
                     coinToCategoryMapping as FragmentActivity,
                     presenter::onDone,
                     { item ->
                       destination?.type?.let { type ->
                         presenter.showAction(type, item)
                       }
                     },
                     {
                       // The selection and removal callbacks read `destination` when they are
                       // invoked, not when the sheet is created, so they use whatever type
                       // `header` holds at that moment and do nothing if it has become null.
                       destination?.type?.let { type ->
                         presenter.removeTarget(type)
                       }
                     }
                   )
            }
          }
          center {
            // Clicks are consumed only while the loader is showing, that is while `first` is
            // false.
            basePage(
                       presenter = presenter,
                       consumeClick = !isSheetVisible,
                       tag = "DetailsTransferMoney",
                     ) {
              // Cross-fades between the form (true) and the loader (false) whenever `first` flips.
              AnimatedContent(
                         targetState = isSheetVisible,
                         transitionSpec = {
                           fadeIn() togetherWith fadeOut()
                         },
                         label = ""
                       ) {
                when (it) {
                  true ->
                         Column(
                           modifier = Modifier.navigationBarsPadding().statusBarsPadding().fillMaxWidth(),
                           verticalArrangement = Arrangement.Top,
                           horizontalAlignment = Alignment.CenterHorizontally,
                         ) {
                           // The AmountController is remembered once for this composition, and the
                           // change callback is remembered per presenter so it keeps the same
                           // identity across recompositions; each typed value goes to setId.
                           amountEditText(
                                        label = stringResource(R.string.transfer_screen_money_title),
                                        inputConfig = remember { AmountController() },
                                        error = toggles?.error,
                                        onValueChanged = remember(presenter) {
                                          { presenter.setId(it) }
                                        },
                                        onFocusChanged = { _, _ -> },
                                        showCurrency = true,
                                      )

                           Spacer(modifier = Modifier.height(height = 24.dp))
                           // Source picker built from `subtitle`: if its data is a BottomSheetItem
                           // in an error state, its subTitle is shown as the value; if it is idle,
                           // the item becomes the selected state. Anything else, including null
                           // data or a non-item, falls back to a selectable state showing the
                           // select hint.
                           ListPicker(
                                        key = stringResource(R.string.transfer_screen_from_bank_title),
                                        label = ofResource(R.string.transfer_screen_source_hint),
                                        value = (currentSubject.data as? BottomSheetItem)
                                          ?.takeIf { it.state.isError }
                                          ?.subTitle,
                                        selectionMode = (currentSubject.data as? BottomSheetItem)
                                          ?.takeIf { it.state.isIdle }
                                          ?.let(SelectorState.Selection::SelectedState)
                                          ?: SelectorState.Selection.SelectableState(stringResource(R.string.select_item_hint)),
                                        isLoading = currentSubject.isLoading(),
                                        onClick = remember(presenter) {
                                          {
                                            // This only tells the presenter which side is being
                                            // chosen; the sheet itself appears through the
                                            // launched effect above once `header` carries a
                                            // bottomSheetState.
                                            presenter.setTarget(BankAccountType.FromBank)
                                          }
                                        },
                                      )

                           Spacer(modifier = Modifier.height(height = 24.dp))
                           // Destination picker, mirroring the source one but reading `second` and
                           // tagging clicks as ToBank.
                           ListPicker(
                                        key = stringResource(R.string.transfer_screen_to_bank_title),
                                        label = ofResource(R.string.transfer_screen_to_hint),
                                        value = (amount.data as? BottomSheetItem)
                                          ?.takeIf { it.state.isError }
                                          ?.subTitle,
                                        selectionMode = (amount.data as? BottomSheetItem)
                                          ?.takeIf { it.state.isIdle }
                                          ?.let(SelectorState.Selection::SelectedState)
                                          ?: SelectorState.Selection.SelectableState(stringResource(R.string.select_item_hint)),
                                        isLoading = amount.isLoading(),
                                        onClick = remember(presenter) {
                                          {
                                            presenter.setTarget(BankAccountType.ToBank)
                                          }
                                        },
                                      )

                           // The note below the pickers is visible only when `footer` holds a
                           // non-null, non-empty string.
                           AnimatedVisibility(
                                        visible = memo.isNotNullOrEmpty(),
                                        enter = fadeIn(),
                                        exit = fadeOut(),
                                      ) {
                             // The empty-string fallback covers the fade-out: when `footer`
                             // becomes null the text is still composed until the exit animation
                             // ends.
                             subtitleText(
                                        text = memo ?: "",
                                        fontSize = 12.sp,
                                        color = Palette.subtitleColor,
                                      )
                           }

                           Spacer(modifier = Modifier.height(height = 24.dp))
                           // Memo field backed by the `items` flow: one line and up to 80
                           // characters, with every change passed to setTitle.
                           EditText(
                                        tag = stringResource(R.string.transfer_screen_memo_title),
                                        maxLines = 1,
                                        maxLength = 80,
                                        text = categoryKey,
                                        label = ofResource(R.string.transfer_screen_memo_hint),
                                        onValueChange = presenter::setTitle,
                                      )

                           // A weighted spacer takes up the column's leftover height, pushing the
                           // submit button to the bottom.
                           Spacer(Modifier.weight(1f))
                           // Submitting calls onRefresh; the button gets no loading or enabled
                           // state here.
                           ProgressButton(
                                        testTag = stringResource(R.string.transfer_screen_button_title),
                                        text = ofResource(R.string.transfer_screen_button_text),
                                        onClick = { presenter.onRefresh() },
                                      )

                         }

                  // While `first` is false the whole form is replaced by a centred loader, so none
                  // of its inputs are composed.
                  false ->
                         Box(
                           modifier = Modifier.fillMaxWidth(),
                           contentAlignment = Alignment.Center
                         ) {
                           BVLoader()

                         }

                }

              }

            }

          }

          // The dialog is composed outside the page and the animation, on every pass, and falls
          // back to a DefaultDialogConfig when `label` is null. Positive and primary clicks share
          // the same getCallback result, while negative clicks and dismissal share getAction, both
          // computed from the current `label` value.
          DialogView(
                     selectedTextHint ?: DialogConfig.DefaultDialogConfig(),
                     onPositiveClick = presenter.getCallback(selectedTextHint),
                     onPrimaryClick = presenter.getCallback(selectedTextHint),
                     onNegativeClick = presenter.getAction(selectedTextHint),
                     onDismissCallback = presenter.getAction(selectedTextHint)
                   )

        }
