/*
 * Renders a pull-to-refresh account screen whose content comes entirely from the state flows of an
 * AccountView presenter. Those states choose what is shown: a list of cards, a history notice
 * dialog, an error dialog or a centred loader. Pulling down calls presenter.load. The app bar back
 * action, the system back button and the error dialog's buttons all call presenter.release().
 */
package app.account

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.company4.SlmcCard as slmcCard
import app.core.common.AsyncState as BVState
import app.core.common.ofResource as resource
import com.belrano.app.R
import app.dialog.DialogView
import app.dialog.states.GenericDialogState
import app.locals.Palette
import app.support.StringResources
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.ui.base.basePage
import app.widgets.pulltorefresh.PullToRefresh
import belrano.widgets.loading.BVLoader

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SlmcPage(presenter: AccountView) {
    val details = presenter.details.collectAsState()
    val items = presenter.items.collectAsState()
    val history = presenter.history.collectAsState()
    // summary is collected with an initial value of false, so the refresh indicator stays hidden
    // until the flow first emits. This one Boolean drives both the pull state and the
    // PullToRefresh flag.
    val loading = presenter.summary.collectAsState(false)
    val showLoading = loading.value

    // A pull gesture calls presenter.load. The indicator's refreshing state follows showLoading on
    // each recomposition.
    val pullState = rememberPullRefreshState(showLoading, presenter::load)

    basePage(
        presenter = presenter,
        tag = "SlmcPage",
    ) {
        PullToRefresh(pullState, loading.value) {
            Scaffold(
                modifier = Modifier.statusBarsPadding().navigationBarsPadding().fillMaxSize(),
                topBar = {
                    BVAppBar(
                        title = resource(R.string.account),
                        testKeyResId = R.string.bin,
                        action = ClickAction.BackAction {
                            // This is one of three back paths that release the presenter. The
                            // other two are the system BackHandler and the error dialog buttons.
                            presenter.release()
                        }
                    )
                },
                backgroundColor = Palette.surface(),
            ) { padding ->

                val slmcsState = details.value
                // The list is drawn only when details hold Data and items are not Loading. While
                // items load, the loader below replaces the list. If details are in any other
                // state, nothing is drawn in the list area.
                if (slmcsState is BVState.Data && items.value !is BVState.Loading) {
                    val slmcs = slmcsState.data
                    LazyColumn(
                        modifier = Modifier
                            .padding(padding)
                            .padding(16.dp, 24.dp)
                            .background(
                                Palette.background(),
                                RoundedCornerShape(4.dp)
                            )
                    ) {
                        // Each key joins a localized string with the index. For example, index 2
                        // gives that string plus "_2". Keys therefore follow position, not card
                        // identity.
                        items(slmcs.size) { index ->
                            val slmc = slmcs[index]
                            slmcCard(key = StringResources.string(R.string.slmc) + "_$index", company = slmc) {
                                // Whatever value the card passes to its callback goes straight to
                                // presenter.setListener.
                                presenter.setListener(it)
                            }
                        }
                    }
                }

                // The dialog stays until the user dismisses it or the presenter's
                // history value turns false.
                val historyDismissed = remember(history.value) { mutableStateOf(false) }
                // The dismissed flag is remembered with history.value as its key, so it resets
                // whenever that value changes. A later switch back to true shows the dialog again
                // even after a dismissal.
                if (history.value && !historyDismissed.value) {
                    DialogView(
                        uiState = GenericDialogState(
                            subtitle = resource(R.string.history),
                            positiveButtonTitle = resource(R.string.ok)
                        ),
                        onDismissCallback = { historyDismissed.value = true },
                        onPositiveClick = { historyDismissed.value = true },
                        onPrimaryClick = { historyDismissed.value = true }
                    )
                }

                val itemsState = items.value
                // onDismissCallback is empty, so outside taps or dismiss attempts keep this dialog
                // up while items stay in Error. Only the buttons leave it, by releasing the
                // presenter.
                if (itemsState is BVState.Error) {
                    DialogView(
                        uiState = GenericDialogState(
                            subtitle = resource(R.string.system_error),
                            positiveButtonTitle = resource(R.string.back),
                        ),
                        onDismissCallback = {},
                        onPositiveClick = { presenter.release() },
                        onPrimaryClick = { presenter.release() }
                    )
                } else if (itemsState is BVState.Loading) {
                    // The loader box fills the whole content area without the Scaffold padding, so
                    // it centres across the full screen.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        BVLoader()
                    }
                }
            }
        }
    }

    // This handler sits outside basePage, so system back releases the presenter whatever content
    // or dialog is showing.
    BackHandler {
        presenter.release()
    }
}
