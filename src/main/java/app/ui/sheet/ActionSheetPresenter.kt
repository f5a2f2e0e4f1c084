/*
 * Shows an option bottom sheet by wiring three view-model flows in its init block. Footer values
 * go to the router. Non-null content states are wrapped as bottom sheet errors and pushed to
 * closeFlow. Header label lists become a titled, indexed sheet state pushed to items, while header
 * errors raise a generic dialog and reset the list. View callbacks are each forwarded to a single
 * view-model method.
 */
package app.ui.sheet

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.bottomsheet.BottomSheetState
import app.core.common.AsyncState
import app.core.common.emitEmpty
import app.dialog.states.GenericDialogState
import app.ui.base.BasePresenter
import app.util.emptyString
import com.belrano.app.R as Res
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import payee.form.FieldError
import ui.sheet.SheetPresenter
import ui.sheet.SheetRouter
import ui.sheet.SheetView
import validation2.InputValidatorState

class ActionSheetPresenter constructor(
    uiScope: CoroutineScope,
    viewModel: SheetPresenter,
    sharedViewModel: ResultViewModel.SharedViewModelHost,
    context: Context,
    private val router: SheetRouter
) : BasePresenter<SheetPresenter>(uiScope, viewModel), SheetView {

    /**
     * Backing value for closeFlow; it stays null until the first non-null content state arrives,
     * and as a StateFlow it skips emissions equal to its current value.
     */
    private val selection = MutableStateFlow<FieldError.BottomSheetError?>(null)
    /**
     * Backing value for items; it holds AsyncState.Empty until the header flow first emits.
     */
    private val loadState = MutableStateFlow<AsyncState<BottomSheetState>>(AsyncState.Empty)

    init {
        // The app bar gets both the resolved option text and its resource id.
        sharedViewModel.setPageData(
            AppBarUiState(
                context.getString(Res.string.option),
                Res.string.option
            )
        )
        viewModel.bindSharedViewModel(sharedViewModel)

        viewModel
            .footer
            .onEach {
                router.route(it)

            }.launchIn(uiScope)

        // Nulls are dropped before mapping, so SheetItemMapper's null fallbacks never apply in
        // this chain.
        SheetItemFlow(SheetSelectionFlow(viewModel.content))
            .onEach { closeFlow.emit(it) }
            .launchIn(uiScope)

        SheetLoadFlow(viewModel.header, context)
            .onEach {
                // Every non-error state is forwarded as mapped by SheetLoadFlow.
                when (it) {
                    // On failure show the generic dialog and reset the list state
                    is AsyncState.Error -> {
                        mutableDialogState.value = GenericDialogState()
                        items.emitEmpty()
                    }
                    else -> items.emit(it)
                }
            }
            .launchIn(uiScope)
    }

    /**
     * Returns the same instance as selection, so the emit in init updates selection directly.
     */
    override val closeFlow: MutableStateFlow<FieldError.BottomSheetError?>
        get() = selection

    override val items: MutableStateFlow<AsyncState<BottomSheetState>>
        get() = loadState

    /**
     * Opening the sheet calls the view model's onConfirm.
     */
    override fun onOpen() {
        with(viewModel) {
            onConfirm()
        }
    }

    /**
     * Dismissing the sheet calls the view model's onRetry.
     */
    override fun onDismiss() {
        with(viewModel) {
            onRetry()
        }
    }

    override fun selectItem(item: BottomSheetItem) {
        with(viewModel) {
            // Only the item's title is passed on; its other constructor argument is discarded.
            setMessage(item.title)
        }
    }

    /**
     * Cancelling the sheet calls the view model's onClose.
     */
    override fun onCancel() {
        with(viewModel) {
            onClose()
        }
    }

    // Passes on only the non-null values of the source flow
    private class SheetSelectionFlow(
        private val source: Flow<InputValidatorState.LengthInputValidatorState?>
    ) : Flow<InputValidatorState.LengthInputValidatorState> {
        /**
         * A cold flow, so each collect starts a fresh collection of source and nothing is shared
         * between collectors.
         */
        override suspend fun collect(
            collector: FlowCollector<InputValidatorState.LengthInputValidatorState>
        ) {
            source.collect(
                SelectionNonNullFilter(
                    collector
                )
            )
        }

        private class SelectionNonNullFilter(
            private val collector: FlowCollector<InputValidatorState.LengthInputValidatorState>
        ) : FlowCollector<InputValidatorState.LengthInputValidatorState?> {
            override suspend fun emit(value: InputValidatorState.LengthInputValidatorState?) {
                // A null emits nothing downstream, so closeFlow keeps its previous value.
                if (value != null) {
                    collector.emit(value)
                }
            }

        }
    }

    // Wraps each validator state into a bottom sheet error with a matching item
    private class SheetItemFlow(private val source: Flow<InputValidatorState.LengthInputValidatorState>) :
        Flow<FieldError.BottomSheetError> {
        override suspend fun collect(
            collector: FlowCollector<FieldError.BottomSheetError>
        ) {
            source.collect(
                SheetItemMapper(
                    collector
                )
            )
        }

        private class SheetItemMapper(
            private val collector: FlowCollector<FieldError.BottomSheetError>
        ) : FlowCollector<InputValidatorState.LengthInputValidatorState?> {
            /**
             * A null value would give a null activationStyle and an empty-literal label. The first
             * item argument is String.emptyString(), not an index as in SheetListMapper.
             */
            override suspend fun emit(value: InputValidatorState.LengthInputValidatorState?) {
                collector.emit(
                    FieldError.BottomSheetError(
                        activationStyle = value?.error,
                        bottomSheetItem = BottomSheetItem(String.emptyString(), value?.input ?: "")
                    )
                )
            }

        }
    }

    // Turns the loaded option labels into a bottom sheet state, indexing the items
    private class SheetLoadFlow(
        private val source: Flow<AsyncState<List<String>>>,
        private val context: Context
    ) : Flow<AsyncState<BottomSheetState>> {
        override suspend fun collect(
            collector: FlowCollector<AsyncState<BottomSheetState>>
        ) {
            source.collect(
                SheetListMapper(
                    collector,
                    context
                )
            )
        }

        private class SheetListMapper(
            private val collector: FlowCollector<AsyncState<BottomSheetState>>,
            private val context: Context
        ) : FlowCollector<AsyncState<List<String>>> {
            override suspend fun emit(value: AsyncState<List<String>>) {

                // For data ["A", "B"], this builds items ("0", "A") and ("1", "B"), so item ids
                // are list positions as strings.
                val result = value
                    .data
                    ?.mapIndexed { index, content ->
                        BottomSheetItem(index.toString(), content)
                    }.run {
                        // Null data yields an empty list, so a BottomSheetState is built for every
                        // incoming state.
                        this ?: listOf()
                    }
                    .run {
                        // The list is handed to value.withData, so the result is derived from the
                        // incoming state rather than built fresh.
                        value.withData(
                            BottomSheetState(
                                context.getString(Res.string.select_option),
                                Res.string.select_option,
                                this
                            )
                        )
                    }

                // Exactly one mapped value is emitted for each source value.
                collector.emit(result)
            }

        }
    }
}
