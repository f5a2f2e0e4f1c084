/*
 * Renders the scheduled-payment form in Compose and sends the user's actions back to a
 * SchedulePaymentPresenter. SchedulePaymentPage collects the presenter's flows, shows a loader or
 * the form depending on startDateSheetState, and adds DialogView instances for errorState,
 * errorMessageState and the alertState of pageState. ScreenData draws the bill, the disclaimer,
 * the frequency and duration pickers, the start date, a duration-specific field and the submit
 * button. It opens single-choice bottom sheets by setting remembered flags that LaunchedEffect
 * blocks watch. EndDate shows a list picker until its AsyncState holds data, then shows a date
 * picker and reports that moment to its caller.
 */
@file:JvmName("SchedulePaymentPageKt")

package sendpayment.schedule

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.widgets.anim.FadingContentAnimation
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.payments.schedule.PaymentDaysMode
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.widgets.bill.BillItem
import app.widgets.bill.BillItemState as BillUiState
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.core.common.AsyncState
import app.core.common.TextSource
import app.core.common.isLoading
import app.core.common.isData as isSuccess
import app.core.common.ofString
import app.sheets.ButtonActionDialogState as ConfirmationDialogState
import widgets.center as ScreenContainer
import ui.datepicker.datePicker
import app.dialog.DialogView
import app.input.filter.TextFilter
import app.icon.EditText
import loading.Loader as LoadingView
import app.payment.model.EndDateUIState as EndDateUiState
import app.payment.model.ScreenState
import app.support.setTestKey as testTagRes
import app.widgets.ListPicker
import app.widgets.SelectorState
import app.locals.Palette
import java.time.LocalDate
import com.belrano.app.R

// region Page composable

@Composable
fun SchedulePaymentPage(presenter: SchedulePaymentPresenter) {
    // Each collectAsState subscribes to one presenter flow and recomposes the page when it emits.
    // startDateSheetState decides which content appears, and errorState and errorMessageState each
    // feed one of the two dialogs below.
    val frequencyState by presenter.startDateSheetState.collectAsState()
    val endState by presenter.endDateSheetState.collectAsState()
    val frequencyMenuState by presenter.errorState.collectAsState()
    val durationMenuState by presenter.errorMessageState.collectAsState()
    // pageState has two uses here: its isLoading puts the submit button into its loading state,
    // and its alertState drives the retry dialog composed after basePage.
    val summaryState by presenter.pageState.collectAsState()

    val isLoading = frequencyState.isLoading() || endState.isLoading()

    basePage(presenter, false) {
        ScreenContainer {
            // Cross-fades between the branches as startDateSheetState changes, and only the Data
            // branch builds the form. The Data payload must be a ScreenState, because the
            // unchecked as cast throws ClassCastException for any other type.
            FadingContentAnimation(frequencyState) { state ->
                when (state) {
                    is AsyncState.Loading<*> -> LoadingView(textRes = R.string.loading)
                    is AsyncState.Data<*> -> ScreenData(
                        state.data as ScreenState,
                        presenter,
                        endState,
                        summaryState.isLoading,
                    )
                    // Empty, Error and any other subtype leave the container blank.
                    AsyncState.Empty, is AsyncState.Error<*> -> Unit
                    else -> Unit
                }
            }
        }

        // The safe cast gives null when errorState holds some other dialog type. In that case the
        // presenter receives null for both the positive action and the close-button flag.
        val frequencyDialog = frequencyMenuState as? ConfirmationDialogState
        // The first callback and onPrimaryClick forward the same positive action, so both paths
        // behave the same. The dismiss path reports the pop result with false, which sets it apart
        // from the next dialog, which passes true.
        DialogView(
            frequencyMenuState,
            { presenter.onErrorDialogAction(frequencyDialog?.buttonPositiveAction) },
            { presenter.onPopResult(frequencyDialog?.showCloseButton, false) },
            onPrimaryClick = { presenter.onErrorDialogAction(frequencyDialog?.buttonPositiveAction) },
        )

        // Same pattern for errorMessageState, but its actions go to onRetryError and its pop
        // result carries true.
        val durationDialog = durationMenuState as? ConfirmationDialogState
        DialogView(
            durationMenuState,
            { presenter.onRetryError(durationDialog?.buttonPositiveAction) },
            { presenter.onPopResult(durationDialog?.showCloseButton, true) },
            onPrimaryClick = { presenter.onRetryError(durationDialog?.buttonPositiveAction) },
        )
    }

    // This dialog sits outside the basePage content lambda and is composed after it, and both of
    // its callbacks call onLoadRetry.
    DialogView(summaryState.alertState, { presenter.onLoadRetry() }, onPrimaryClick = { presenter.onLoadRetry() })
}

// endregion

// region Screen Data

@Composable
private fun ScreenData(
    screenState: ScreenState,
    presenter: SchedulePaymentPresenter,
    endState: AsyncState<EndDateUiState>,
    isSubmitting: Boolean,
) {
    // The host context must be a FragmentActivity, because both bottom sheets cast it to one
    // before showing.
    val context = LocalContext.current
    val scheduleDetails by presenter.scheduleParamsState.collectAsState()
    val scheduleTexts by presenter.sheetItemsState.collectAsState()
    val buttonNote by presenter.scheduleIdState.collectAsState()
    val billState by presenter.billFlow.collectAsState()
    // Only a picker tap sets these flags to true. The LaunchedEffect keyed on a flag then shows
    // the sheet, and the sheet's dismiss callback resets the flag to false. That reset lets the
    // next tap change the key again and reopen the sheet.
    var frequencySheetVisible by remember { mutableStateOf(false) }
    var durationSheetVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // A remembered interaction source with no indication lets the whole form act as a tap target
    // for clearing focus, without a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Frequency Sheet
    val frequencySheetTitle = stringResource(R.string.schedule_payment_frequency)
    // The sheet title is resolved during composition above, because stringResource is composable
    // and cannot be called inside the effect's coroutine.
    LaunchedEffect(frequencySheetVisible) {
        if (frequencySheetVisible) {
            // The sheet receives the full availableFrequencies list, and the id of the chosen item
            // goes to onItemSelected.
            val sheet = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                R.string.schedule_payment_frequency_sheet,
                frequencySheetTitle,
                screenState.availableFrequencies,
            )
            sheet.showDialog(
                context as FragmentActivity,
                { frequencySheetVisible = false },
                { presenter.onItemSelected(it.id) },
            )
        }
    }

    // Duration Sheet
    val durationSheetTitle = stringResource(R.string.schedule_payment_duration)
    LaunchedEffect(durationSheetVisible) {
        if (durationSheetVisible) {
            // A null durationOptions becomes an empty list here, although the duration picker that
            // sets this flag is composed only when the options are non-null. The chosen id goes to
            // onIdSelected.
            val sheet = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                R.string.schedule_payment_duration_sheet,
                durationSheetTitle,
                screenState.durationOptions ?: emptyList(),
            )
            sheet.showDialog(
                context as FragmentActivity,
                { durationSheetVisible = false },
                { presenter.onIdSelected(it.id) },
            )
        }
    }

    // Modifier order matters here. imePadding sits outside verticalScroll so the scroll container
    // is padded above the keyboard. padding comes after clickable, so a tap on the padded margin
    // also clears focus.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            // Tapping outside of the fields clears the focus
            .clickable(interactionSource = interactionSource, indication = null) {
                // Passing true forces focus off even if the focused field would otherwise hold on
                // to it.
                focusManager.clearFocus(true)
            }
            .padding(horizontal = 16.dp, vertical = 24.dp),
    ) {
        // billState is a delegated property, so Kotlin cannot smart-cast it after the is check,
        // and the explicit cast below is needed. Other bill states add neither the item nor its
        // spacer.
        if (billState is BillUiState.Selected) {
            BillItem(
                stringResource(R.string.schedule_payment_amount),
                billState as BillUiState.Selected,
                {},
                presenter::onBillClicked,
                presenter::onUrlClicked,
            )
            Spacer(Modifier.height(16.dp))
        }

        // Visible only when amountExceededDisclaimer is neither null nor empty. The ?: "" fallback
        // below matters because AnimatedVisibility keeps its content composed while animating out,
        // when the text may already be null.
        AnimatedVisibility(visible = !scheduleTexts.amountExceededDisclaimer.isNullOrEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(R.drawable.ic_schedule_payment), "")
                Spacer(Modifier.width(10.dp))
                Text(
                    text = scheduleTexts.amountExceededDisclaimer ?: "",
                    modifier = Modifier.testTagRes(R.string.schedule_payment_note_tag),
                    style = MaterialTheme.typography.bodyMedium.copy(color = Palette.noteTextColor),
                )
            }
        }

        // Frequency
        val selectedFrequency = screenState.availableFrequencies.firstOrNull {
            // Matches each item's id against the current frequency's serverId. A null frequency or
            // an unknown id leaves selectedFrequency null.
            it.id == scheduleDetails.frequency?.serverId
        }
        val frequencyPlaceholder = stringResource(R.string.schedule_payment_frequency)
        val frequencyTitle = stringResource(R.string.schedule_payment_frequency_title)
        val frequencyError = scheduleTexts.frequency
        val frequencyHint = TextSource.TextStr(frequencyTitle)
        val frequencyCount = screenState.availableFrequencies.size
        // The selector mode depends on the number of frequencies and on whether one matches. With
        // none, the field shows the empty placeholder. With exactly one, it shows SingleItemState
        // if that item matches, else the empty placeholder. With more, it shows SelectedState or a
        // selectable placeholder; for example, three options with no match give
        // SelectableState(frequencyPlaceholder).
        ListPicker(
            key = frequencyTitle,
            label = frequencyHint,
            value = frequencyError,
            selectionMode = when (frequencyCount) {
                0 -> SelectorState.NoSelection.EmptyState(frequencyPlaceholder)
                1 -> if (selectedFrequency != null) {
                    SelectorState.NoSelection.SingleItemState(selectedFrequency)
                } else {
                    SelectorState.NoSelection.EmptyState(frequencyPlaceholder)
                }
                else -> if (selectedFrequency != null) {
                    SelectorState.Selection.SelectedState(selectedFrequency)
                } else {
                    SelectorState.Selection.SelectableState(frequencyPlaceholder)
                }
            },
            onClick = {
                focusManager.clearFocus(true)
                frequencySheetVisible = true
            },
        )
        Spacer(Modifier.height(24.dp))

        // Start date
        datePicker(
            stringResource(R.string.schedule_payment_date),
            stringResource(R.string.schedule_payment_start_date),
            stringResource(R.string.schedule_payment_date_placeholder),
            stringResource(R.string.schedule_payment_calendar),
            screenState.startDateCalendarInfo,
            enabled = true,
            subtitle = scheduleTexts.sendDate,
            onDateSelected = { presenter.onStartDateChanged(it) },
        )
        Spacer(Modifier.height(24.dp))

        // Duration
        val durations = screenState.durationOptions
        // The duration picker and its spacer are composed only when durationOptions is non-null.
        // An empty list still shows the picker, in EmptyState.
        if (durations != null) {
            val selectedDuration = durations.firstOrNull {
                // Duration items are matched on the typeName of the current duration, not on a
                // serverId as frequencies are.
                it.id == scheduleDetails.duration?.typeName
            }
            val durationPlaceholder = stringResource(R.string.schedule_payment_duration)
            val durationTitle = stringResource(R.string.schedule_payment_duration_title)
            val durationError = scheduleTexts.duration
            val durationHint = TextSource.TextStr(durationTitle)
            val durationCount = durations.size
            // Same count-based mapping as the frequency picker. For example, two options where the
            // current duration matches one give SelectedState of that item.
            val durationSelectorState = when (durationCount) {
                0 -> SelectorState.NoSelection.EmptyState(durationPlaceholder)
                1 -> if (selectedDuration != null) {
                    SelectorState.NoSelection.SingleItemState(selectedDuration)
                } else {
                    SelectorState.NoSelection.EmptyState(durationPlaceholder)
                }
                else -> if (selectedDuration != null) {
                    SelectorState.Selection.SelectedState(selectedDuration)
                } else {
                    SelectorState.Selection.SelectableState(durationPlaceholder)
                }
            }
            ListPicker(
                key = durationTitle,
                label = durationHint,
                value = durationError,
                selectionMode = durationSelectorState,
                onClick = {
                    focusManager.clearFocus(true)
                    durationSheetVisible = true
                },
            )
            Spacer(Modifier.height(24.dp))
        }

        // The field below the pickers follows the duration kind in scheduleParamsState. EndDate
        // shows the end-date picker, Payments shows a numeric count field, and null or NoEnd add
        // nothing.
        when (val duration = scheduleDetails.duration) {
            is ScheduleDuration.EndDate -> {
                // The three callbacks map to onReload to load the calendar, onEndDateChanged for a
                // picked date, and onClose once the calendar data has arrived.
                EndDate(
                    endState,
                    scheduleTexts.endDate,
                    { presenter.onReload() },
                    { presenter.onEndDateChanged(it) },
                    { presenter.onClose() },
                )
                Spacer(Modifier.height(24.dp))
            }
            is ScheduleDuration.Payments -> {
                // The field shows numberOfPayments as text, so a null count leaves it empty.
                // DigitsFilter limits input to digits, and the value is parsed with toIntOrNull,
                // falling back to 0. So "12" sends 12, an empty field sends 0, and "99999999999",
                // beyond Int range, also sends 0.
                EditText(
                    label = TextSource.TextResource(R.string.schedule_payment_memo),
                    helperText = stringResource(R.string.schedule_payment_memo_hint),
                    text = duration.numberOfPayments?.toString(),
                    backgroundColor = Palette.paymentsFieldColor,
                    errorText = scheduleTexts.numberOfPayments,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Default,
                        keyboardType = KeyboardType.Number,
                    ),
                    filters = arrayListOf<TextFilter>(TextFilter.DigitsFilter),
                    onValueChange = { presenter.onPaymentsCountChanged(it.toIntOrNull() ?: 0) },
                    maxLines = 1,
                )
                Spacer(Modifier.height(24.dp))
            }
            null, ScheduleDuration.NoEnd -> Unit
            else -> Unit
        }

        Spacer(Modifier.weight(1f))

        // The button shows ButtonState.LoadingState while pageState reports loading. Its last
        // argument is the scheduleIdState value converted by ofString.
        ProgressButton(
            Modifier.fillMaxWidth(),
            stringResource(R.string.schedule_payment_summary),
            if (isSubmitting) ButtonState.LoadingState else ButtonState.IdleState,
            {
                focusManager.clearFocus(true)
                // Focus is cleared before onStatusChanged runs, so no field keeps focus when the
                // presenter acts.
                presenter.onStatusChanged()
            },
            buttonNote.ofString(),
        )
    }
}

// endregion

// region End date picker

@Composable
private fun EndDate(
    state: AsyncState<EndDateUiState>,
    errorText: String?,
    onLoadCalendar: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
    onCalendarShown: () -> Unit,
) {
    // isSuccess is app.core.common.isData under an import alias.
    val isSuccess = state.isSuccess()
    // Notifies the presenter once the end-date calendar has been loaded
    LaunchedEffect(isSuccess) {
        // This runs once each time the state becomes Success, not on every recomposition.
        if (isSuccess) {
            // In ScreenData this callback is wired to the presenter's onClose.
            onCalendarShown()
        }
    }

    val title = stringResource(R.string.schedule_payment_date_title)
    val placeholder = stringResource(R.string.schedule_payment_date_placeholder)
    val calendarTitle = stringResource(R.string.schedule_payment_calendar)
    val calendarPlaceholder = stringResource(R.string.schedule_payment_calendar)
    // With no data yet, params falls back to calendar params built from two nulls, an empty list,
    // PaymentDaysMode.DISABLED_DAYS and 0, so the date picker never gets a null.
    val params = state.data?.calendarParams
        ?: BVBottomSheetCalendarParams(null, null, emptyList(), PaymentDaysMode.DISABLED_DAYS, 0)
    val isLoading = state.isLoading()
    // The check needs isConsumed to be exactly false. Null data yields null, which is not false,
    // so the calendar does not open on launch in that case, nor when isConsumed is true.
    val showCalendar = isSuccess && state.data?.isConsumed == false

    // Until the forecast has loaded, a tap on the field loads it; then the calendar opens.
    if (isSuccess) {
        // The LaunchedEffect above runs after this composition, so the date picker first gets
        // openOnLaunch computed from the current isConsumed value.
        datePicker(
            title,
            title,
            placeholder,
            calendarTitle,
            params,
            subtitle = errorText,
            openOnLaunch = showCalendar,
            onDateSelected = { onDateSelected(it) },
        )
    } else {
        // Shows its progress state while state is loading. In Empty or Error it is a plain
        // selectable field, and a tap calls onLoadCalendar again.
        ListPicker(
            key = title,
            label = TextSource.TextStr(title),
            value = errorText,
            selectionMode = SelectorState.Selection.SelectableState(calendarPlaceholder),
            isLoading = isLoading,
            onClick = { onLoadCalendar() },
        )
    }
}

// endregion
