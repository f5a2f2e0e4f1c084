package selmeLor

import S.j0_2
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
import app.dialog.dialogView
import app.locals.Palette
import app.support.stringResource
import app.ui.amount.amountEditText
import app.ui.base.basePage
import app.util.isNotNullOrEmpty
import app.widgets.SelectorState
import app.widgets.button.ProgressButton
import app.widgets.showListPicker
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import widgets.center
import widgets.text.subtitleText

@Composable
public fun DetailsTransferMoneyPage(presenter: ActionsView) {
          val isSheetVisible by presenter.first.collectAsState()
          val destination by presenter.header.collectAsState()
          val currentSubject by presenter.subtitle.collectAsState()
          val amount by presenter.second.collectAsState()
          val toggles by presenter.status.collectAsState()
          val categoryKey by presenter.items.collectAsState()
          val memo by presenter.footer.collectAsState()
          val selectedTextHint by presenter.label.collectAsState()
          val coinToCategoryMapping = LocalContext.current
          // Re-runs whenever the header state changes, and opens a sheet only when it carries
          // bottomSheetState. The callbacks read `destination` again when invoked, so they act on
          // the current header, and do nothing if its type is null.
          LaunchedEffect(destination) {
            destination?.bottomSheetState?.let {
              // The composition context is cast to FragmentActivity, so this page must be hosted
              // in one or the cast throws ClassCastException.
              BVBottomSheetSingleChoiceDialogFragment.newInstance(
                     it.key,
                     it.title,
                     it.items,
                     it.extraButton
                   )
                   .showDialog(
                     coinToCategoryMapping as FragmentActivity,
                     presenter::onDismissBankAccountBottomSheet,
                     { item ->
                       destination?.type?.let { type ->
                         presenter.showAction(type, item)
                       }
                     },
                     {
                       destination?.type?.let { type ->
                         presenter.removeTarget(type)
                       }
                     }
                   )
            }
          }
          // The dialog below is composed outside this block, so it shows in both the form and the
          // loading state.
          center {
            basePage(
                       presenter = presenter,
                       disableNested = !isSheetVisible,
                       notifier = "DetailsTransferMoney",
                     ) {
              // Cross-fades between the form (true) and the full-width loader (false) when `first`
              // flips.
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
                           modifier = j0_2.b(j0_2.a(Modifier)).fillMaxWidth(),
                           verticalArrangement = Arrangement.Top,
                           horizontalAlignment = Alignment.CenterHorizontally,
                         ) {
                           // A null status falls back to an amount of 0.0 with no error.
                           amountEditText(
                                        title = R.string.transfer_screen_money_title.stringResource,
                                        amount = toggles?.amount ?: 0.0,
                                        error = toggles?.error,
                                        onAmountChange = remember(presenter) {
                                          { presenter.setId(it) }
                                        },
                                        onFocusChanged = { _, _ -> },
                                        showCurrencyDescription = true,
                                      )

                           Spacer(modifier = Modifier.height(height = 24.dp))
                           // The subtitle appears only while the account is selectable. The
                           // selector shows the account only once it is selected; otherwise,
                           // including when no data is loaded yet, it shows the generic select
                           // hint.
                           showListPicker(
                                        title = R.string.transfer_screen_from_bank_title.stringResource,
                                        description = ofResource(R.string.transfer_screen_source_hint),
                                        subTitle = currentSubject.data
                                          ?.takeIf { it.state.isSelectable() }
                                          ?.subTitle,
                                        selectorState = currentSubject.data
                                          ?.takeIf { it.state.isSelected() }
                                          ?.let(SelectorState.Selection::SelectedState)
                                          ?: SelectorState.Selection.SelectableState(R.string.select_item_hint.stringResource),
                                        isLoading = currentSubject.isLoading,
                                        onSelected = remember(presenter) {
                                          {
                                            // Asks the presenter for the source-account list; the
                                            // chosen item returns through the header state and the
                                            // sheet above.
                                            presenter.setTarget(BankAccountType.FromBank)
                                          }
                                        },
                                      )

                           Spacer(modifier = Modifier.height(height = 24.dp))
                           // Same selection rules as the source picker, driven by the `second`
                           // state.
                           showListPicker(
                                        title = R.string.transfer_screen_to_bank_title.stringResource,
                                        description = ofResource(R.string.transfer_screen_to_hint),
                                        subTitle = amount.data
                                          ?.takeIf { it.state.isSelectable() }
                                          ?.subTitle,
                                        selectorState = amount.data
                                          ?.takeIf { it.state.isSelected() }
                                          ?.let(SelectorState.Selection::SelectedState)
                                          ?: SelectorState.Selection.SelectableState(R.string.select_item_hint.stringResource),
                                        isLoading = amount.isLoading,
                                        onSelected = remember(presenter) {
                                          {
                                            presenter.setTarget(BankAccountType.ToBank)
                                          }
                                        },
                                      )

                           // Shown only for a non-empty label. The content stays composed while
                           // fading out, so text falls back to "" if the value has already become
                           // null.
                           AnimatedVisibility(
                                        visible = memo.isNotNullOrEmpty(),
                                        enter = fadeIn(),
                                        exit = fadeOut(),
                                      ) {
                             subtitleText(
                                        text = memo ?: "",
                                        textSize = 12.sp,
                                        color = Palette.subtitleColor,
                                      )
                           }

                           Spacer(modifier = Modifier.height(height = 24.dp))
                           // The memo is limited to one line of at most 80 characters. Its text
                           // comes from `items`, and every edit goes to onMemoTextChange.
                           inputFieldText(
                                        title = R.string.transfer_screen_memo_title.stringResource,
                                        maxLines = 1,
                                        maxLength = 80,
                                        singleLine = true,
                                        text = categoryKey,
                                        placeholder = ofResource(R.string.transfer_screen_memo_hint),
                                        textColor = Palette.inputColor,
                                        onTextChange = presenter::onMemoTextChange,
                                      )

                           // Takes the remaining column height, so the button sits at the bottom
                           // of the form.
                           Spacer(Modifier.weight(1f))
                           ProgressButton(
                                        title = R.string.transfer_screen_button_title.stringResource,
                                        text = ofResource(R.string.transfer_screen_button_text),
                                        onClickListener = { presenter.onRefresh() },
                                      )

                         }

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

          // Edit and dismiss handlers are looked up from the current footer value, so they change
          // whenever that value changes.
          dialogView(
                     selectedTextHint,
                     onEditClicked = presenter.getCallback(selectedTextHint),
                     onDismiss = presenter.getAction(selectedTextHint)
                   )

        }
