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
import animation.FadingContentAnimation
import app.ui.base.BasePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.payments.schedule.PaymentDaysMode
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import app.widgets.bill.BillItem
import com.belrano.app.widgets.bill.BillUiState
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.core.common.AsyncState
import app.core.common.TextSource
import common.isLoading
import common.isSuccess
import common.plainText
import common.resourceText
import confirmation.ConfirmationDialogState
import container.ScreenContainer
import ui.datepicker.DatePicker
import app.dialog.DialogView
import app.input.filter.TextFilter
import app.icon.EditText
import loader.LoadingView
import app.payment.model.EndDateUiState
import app.payment.model.ScreenState
import modifiers.testTagRes
import pickerstate.PickerLoadState
import app.widgets.BVListPicker
import app.widgets.SelectorState
import strings.hasText
import app.locals.Palette
import java.time.LocalDate

// region Page composable

@Composable
fun SchedulePaymentPage(presenter: SchedulePaymentPresenter) {
    val frequencyState by presenter.frequencyState.collectAsState()
    val endState by presenter.endState.collectAsState()
    val frequencyMenuState by presenter.frequencyMenuState.collectAsState()
    val durationMenuState by presenter.durationMenuState.collectAsState()
    val summaryState by presenter.summaryState.collectAsState()

    // The page shows a loading state while either the frequencies or the end-date calendar is
    // still loading.
    val isLoading = frequencyState.isLoading || endState.isLoading

    BasePage(
        presenter,
        showDisconnectedBar = false,
        isLoading = isLoading,
    ) {
        ScreenContainer {
            FadingContentAnimation(frequencyState) { state ->
                when (state) {
                    is AsyncState.Loading -> LoadingView(textRes = 2132019812)
                    is AsyncState.Success -> ScreenData(
                        state.data,
                        presenter,
                        endState,
                        summaryState.isSubmitting,
                    )
                    // Idle and Error draw nothing inside the container.
                    AsyncState.Idle, is AsyncState.Error -> Unit
                    else -> Unit
                }
            }
        }

        // If the menu state is not a ConfirmationDialogState, the confirm and dismiss callbacks
        // receive null for result and isChecked.
        val frequencyDialog = frequencyMenuState as? ConfirmationDialogState
        DialogView(
            frequencyMenuState,
            { presenter.onFrequencyMenuConfirmed(frequencyDialog?.result) },
            { presenter.onMenuDismissed(frequencyDialog?.isChecked) },
        )

        val durationDialog = durationMenuState as? ConfirmationDialogState
        DialogView(
            durationMenuState,
            { presenter.onDurationMenuConfirmed(durationDialog?.result) },
            { presenter.onMenuDismissed(durationDialog?.isChecked, true) },
        )
    }

    // This dialog sits outside BasePage, so it is shown whatever the frequency state is;
    // confirming it navigates back.
    DialogView(summaryState.dialogState, { presenter.onBack() })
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
    val context = LocalContext.current
    val scheduleDetails by presenter.scheduleDetails.collectAsState()
    val scheduleTexts by presenter.scheduleTexts.collectAsState()
    val buttonNote by presenter.buttonNote.collectAsState()
    val billState by presenter.billState.collectAsState()
    var frequencySheetVisible by remember { mutableStateOf(false) }
    var durationSheetVisible by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }

    // Frequency Sheet
    val frequencySheetTitle = stringResource(2132018832)
    // The effect is keyed on the flag, so it relaunches only when the flag changes. The dismiss
    // callback must reset the flag to false, or a second tap would set true to true and show
    // nothing.
    LaunchedEffect(frequencySheetVisible) {
        if (frequencySheetVisible) {
            val sheet = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                2132019774,
                frequencySheetTitle,
                screenState.availableFrequencies,
            )
            sheet.showDialog(
                context as FragmentActivity,
                { frequencySheetVisible = false },
                { presenter.selectFrequency(it.id) },
            )
        }
    }

    // Duration Sheet
    val durationSheetTitle = stringResource(2132018828)
    LaunchedEffect(durationSheetVisible) {
        if (durationSheetVisible) {
            val sheet = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                2132019771,
                durationSheetTitle,
                screenState.durationOptions ?: emptyList(),
            )
            sheet.showDialog(
                context as FragmentActivity,
                { durationSheetVisible = false },
                { presenter.selectDuration(it.id) },
            )
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            // Tapping outside of the fields clears the focus
            .clickable(interactionSource = interactionSource, indication = null) {
                focusManager.clearFocus(true)
            }
            .padding(horizontal = 16.dp, vertical = 24.dp),
    ) {
        // The bill card and its spacing appear only for a selected bill.
        if (billState is BillUiState.Selected) {
            BillItem(
                stringResource(2132019777),
                billState,
                {},
                presenter::onBillDetailsClicked,
                presenter::onBillImageClicked,
            )
            Spacer(Modifier.height(16.dp))
        }

        // The note row animates in only when the note has text. The ?: "" below only covers a null
        // note during the exit animation.
        AnimatedVisibility(visible = scheduleTexts.note.hasText()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so its content description is empty.
                Icon(painterResource(2131230983), "")
                Spacer(Modifier.width(10.dp))
                Text(
                    text = scheduleTexts.note ?: "",
                    modifier = Modifier.testTagRes(2132019775),
                    style = MaterialTheme.typography.bodyMedium.copy(color = Palette.noteTextColor),
                )
            }
        }

        // Frequency
        val selectedFrequency = screenState.availableFrequencies.firstOrNull {
            // Frequencies are matched on serverId, while durations below are matched on id.
            it.id == scheduleDetails.frequency?.serverId
        }
        val frequencyPlaceholder = stringResource(2132018832)
        val frequencyTitle = stringResource(2132019773)
        val frequencyError = scheduleTexts.frequencyError
        val frequencyHint = TextSource.Plain(frequencyPlaceholder)
        val frequencyCount = screenState.availableFrequencies.size
        BVListPicker(
            title = frequencyTitle,
            hint = frequencyHint,
            errorText = frequencyError,
            state = when (frequencyCount) {
                0 -> SelectorState.Single.Placeholder(frequencyPlaceholder)
                1 -> if (selectedFrequency != null) {
                    SelectorState.Single.Selected(selectedFrequency)
                } else {
                    SelectorState.Single.Placeholder(frequencyPlaceholder)
                }
                else -> if (selectedFrequency != null) {
                    SelectorState.Multiple.Selected(selectedFrequency)
                } else {
                    SelectorState.Multiple.Placeholder(frequencyPlaceholder)
                }
            },
            onClick = {
                focusManager.clearFocus(true)
                frequencySheetVisible = true
            },
        )
        Spacer(Modifier.height(24.dp))

        // Start date
        DatePicker(
            stringResource(2132019778),
            stringResource(2132018834),
            stringResource(2132018835),
            stringResource(2132018835),
            screenState.startDateCalendarInfo,
            errorText = scheduleTexts.startDateError,
            onDateSelected = { presenter.onStartDateSelected(it) },
        )
        Spacer(Modifier.height(24.dp))

        // Duration
        val durations = screenState.durationOptions
        // When durations is null, the duration picker and its spacer are left out entirely. The
        // sheet above falls back to an empty list in that case.
        if (durations != null) {
            val selectedDuration = durations.firstOrNull {
                it.id == scheduleDetails.duration?.id
            }
            val durationPlaceholder = stringResource(2132018828)
            val durationTitle = stringResource(2132019770)
            val durationError = scheduleTexts.durationError
            val durationHint = TextSource.Plain(durationPlaceholder)
            val durationCount = durations.size
            val durationSelectorState = when (durationCount) {
                0 -> SelectorState.Single.Placeholder(durationPlaceholder)
                1 -> if (selectedDuration != null) {
                    SelectorState.Single.Selected(selectedDuration)
                } else {
                    SelectorState.Single.Placeholder(durationPlaceholder)
                }
                else -> if (selectedDuration != null) {
                    SelectorState.Multiple.Selected(selectedDuration)
                } else {
                    SelectorState.Multiple.Placeholder(durationPlaceholder)
                }
            }
            BVListPicker(
                title = durationTitle,
                hint = durationHint,
                errorText = durationError,
                state = durationSelectorState,
                onClick = {
                    focusManager.clearFocus(true)
                    durationSheetVisible = true
                },
            )
            Spacer(Modifier.height(24.dp))
        }

        // Only EndDate and Payments add a field. NoEnd and an unset duration show nothing extra.
        when (val duration = scheduleDetails.duration) {
            is ScheduleDuration.EndDate -> {
                EndDate(
                    endState,
                    scheduleTexts.endDateError,
                    { presenter.loadEndDateCalendar() },
                    { presenter.onEndDateSelected(it) },
                    { presenter.onEndDateCalendarShown() },
                )
                Spacer(Modifier.height(24.dp))
            }
            is ScheduleDuration.Payments -> {
                EditText(
                    title = stringResource(2132019776),
                    hint = resourceText(2132018838),
                    text = duration.count?.toString(),
                    color = Palette.paymentsFieldColor,
                    errorText = scheduleTexts.paymentsError,
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Default,
                        keyboardType = KeyboardType.Number,
                    ),
                    inputRules = arrayListOf<TextFilter>(TextFilter.NumbersOnly),
                    onValueChange = { presenter.onPaymentsCountChanged(it.toIntOrNull() ?: 0) },
                    maxLines = 1,
                )
                Spacer(Modifier.height(24.dp))
            }
            null, ScheduleDuration.NoEnd -> Unit
            else -> Unit
        }

        Spacer(Modifier.weight(1f))

        ProgressButton(
            Modifier.fillMaxWidth(),
            stringResource(2132019769),
            if (isSubmitting) ButtonState.Loading else ButtonState.Enabled,
            {
                // Focus is cleared, which also hides the keyboard, before the presenter handles
                // the submit.
                focusManager.clearFocus(true)
                presenter.onSubmit()
            },
            plainText(buttonNote),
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
    val loadState = when (state) {
        is AsyncState.Success -> PickerLoadState.Ready
        is AsyncState.Error, AsyncState.Idle -> PickerLoadState.Clickable { onLoadCalendar() }
        is AsyncState.Loading -> PickerLoadState.Loading
    }

    val isSuccess = state.isSuccess
    // Notifies the presenter once the end-date calendar has been loaded
    if (isSuccess) {
        // This runs on every recomposition while the state is Success, not just once, so
        // onCalendarShown must tolerate repeated calls.
        onCalendarShown()
    }

    val title = stringResource(2132019772)
    val placeholder = stringResource(2132018830)
    val calendarTitle = stringResource(2132018831)
    val calendarPlaceholder = stringResource(2132018831)
    // Until the end-date data arrives, the picker gets empty params: no dates, no payment days and
    // DISABLED_DAYS mode.
    val params = state.data?.calendarParams
        ?: BVBottomSheetCalendarParams(null, null, emptyList(), PaymentDaysMode.DISABLED_DAYS, 0)
    val isLoading = state.isLoading
    // The calendar opens only once the end-date data has loaded and isConsumed is false; null data
    // or a null isConsumed keeps it closed.
    val showCalendar = isSuccess && state.data?.isConsumed == false

    DatePicker(
        title,
        placeholder,
        calendarTitle,
        calendarPlaceholder,
        params,
        loadState,
        isLoading,
        errorText,
        showCalendar,
        { onDateSelected(it) },
    )
}

// endregion
