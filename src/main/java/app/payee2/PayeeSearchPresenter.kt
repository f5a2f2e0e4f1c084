/*
 * Presents a searchable, paged list of RppsBillerEntity items and routes the user onward. Query
 * changes update the addPayeeLabel text and pass the query to the view model. onCreate subscribes
 * to two view-model flows: one drives addPayeeVisible, and the other carries PayeeDestination
 * values that dispatchAction turns into router calls. Both subscriptions start only after onCreate
 * runs, and they are collected in uiScope.
 */
package app.payee2

import android.content.Context
import androidx.paging.PagingData
import app.R
import app.dialog.states.GenericDialogState
import app.payee.flow.PayeeDestination
import app.ui.base.BasePresenter
import billing.RppsBillerEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class PayeeSearchPresenter(
  uiScope: CoroutineScope,
  viewModel: PayeeView,
  private val router: PayeeNavigator,
  val context: Context
) : BasePresenter<PayeeView>(uiScope, viewModel), RppsListPresenter {

  /**
   * Holds the last query passed to onSearchQueryChanged so that onRetry can send it again. It
   * stays null until the first query arrives.
   */
  private var searchQuery: String? = null

  override val state: Flow<PagingData<RppsBillerEntity>> = viewModel.observeLoading()

  override val addPayeeVisible: MutableStateFlow<Boolean> = MutableStateFlow(false)

  override val addPayeeLabel: MutableStateFlow<String> =
    MutableStateFlow(context.getString(R.string.payee_search_hint))

  private fun dispatchAction(payeeDestination: PayeeDestination) {
    when (payeeDestination) {
      is PayeeDestination.RppsPayee -> {
        router.openFlow(payeeDestination.targetFlow)
      }
      is PayeeDestination.Payee -> {
        router.navigate(payeeDestination.targetFlow, payeeDestination.creationName)
      }
    }
  }

  override fun onBack() {
    uiScope.launch {
      mutableDialogState.value = GenericDialogState()
    }
  }

  override fun onBillerSelected(rppsBiller: RppsBillerEntity) {
    viewModel.setPayee(rppsBiller)
    viewModel.showErrorDialog()
  }

  override fun onCreate() {
    super<BasePresenter>.onCreate()
    viewModel
      .observeNavigation()
      .onEach { addPayeeVisible.emit(it) }
      .launchIn(uiScope)

    viewModel
      .observeError()
      .onEach { dispatchAction(it) }
      .launchIn(uiScope)
  }

  override fun pop() {
    router.pop()
  }

  override fun onRetry() {
    viewModel.showTitle(searchQuery)
  }

  override fun onSearchQueryChanged(query: String) {
    uiScope.launch {
      searchQuery = query
      // An empty query shows the plain hint. Any other query is formatted into the prompt string;
      // typing "abc" fills the prompt's argument with "abc".
      val prompt = if (query.isEmpty()) {
        context.getString(R.string.payee_search_hint)
      } else {
        context.getString(R.string.payee_search_prompt, query)
      }
      addPayeeLabel.emit(prompt)
      viewModel.showMessage(query)
    }
  }
}
