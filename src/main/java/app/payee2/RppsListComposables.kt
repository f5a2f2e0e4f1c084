/*
 * Composable pieces for the RPPS biller list: a loader centred in a lazy item, loading and empty
 * slots, a sticky header, an icon, and a whole page driven by a stub presenter. The stub feeds
 * RppsListPage a paging flow that replays one page with no billers and an error in every load
 * state, plus a fixed add-payee label that is shown.
 */
package app.payee2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import app.R.dimen
import app.R.drawable
import app.R.string
import app.locals.Palette
import app.support.dimen as dimension
import app.support.painter
import app.support.string
import billing.RppsBillerEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import widgets.center
import belrano.widgets.loading.BVLoader as AppLoader
import widgets.text.HeaderTitle

internal object RppsListComposables {
    @Composable
    fun itemItem(holder: LazyItemScope): Unit = with(holder) {
        center { loadingLambda() }
    }

    @Composable
    fun loadingLambda() {
        AppLoader(labelRes = string.loader)
    }

    @Composable
    fun emptyLambda() {
        // This shows the same loader and label as loadingLambda, so the empty slot and the loading
        // slot look the same.
        AppLoader(labelRes = string.loader)
    }

    @Composable
    fun stickyHeaderLambda(holder: LazyItemScope): Unit = with(holder) {
        // The full width and the palette background let the header cover rows that scroll under it
        // while it is stuck.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Palette.background()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The divider sits at the top, and its bottom padding makes the gap above the title.
            Divider(
                modifier = Modifier.padding(bottom = dimension(dimen.rpps_modal_gap)),
                color = Palette.divider(),
            )
            HeaderTitle(
                text = string(string.rpps_modal_title),
                testKey = "",
                modifier = Modifier.padding(horizontal = dimension(dimen.rpps_modal_padding)),
            )
            // The spacer adds a fixed space under the title before the first row.
            Spacer(modifier = Modifier.height(dimension(dimen.rpps_modal_spacer_height)))
        }
    }

    @Composable
    fun iconLambda() {
        Image(
            painter = painter(drawable.important_circle_icon),
            contentDescription = "",
        )
    }

    // Screen with a stub presenter whose biller list ends in load errors
    @Composable
    fun addPayeeLambda() {
        val presenter = object : RppsListPresenter {
            override fun pop() {}

            // This getter runs on every read, so each access builds and returns a new flow.
            override val state: Flow<PagingData<RppsBillerEntity>>
                get() {
                    // With replay = 1, tryEmit stores the page in the replay cache and succeeds
                    // even with no collector yet, so RppsListPage still receives it when it
                    // collects later.
                    val flow = MutableSharedFlow<PagingData<RppsBillerEntity>>(replay = 1)
                    flow.tryEmit(
                        PagingData.from(
                            emptyList(),
                            LoadStates(
                                LoadState.Error(Throwable()),
                                LoadState.Error(Throwable()),
                                LoadState.Error(Throwable()),
                            ),
                            null,
                        )
                    )
                    return flow
                }

            override fun onSearchQueryChanged(query: String) {}

            override fun onRetry() {}
            override fun onBack() {}

            override fun onBillerSelected(rppsBiller: RppsBillerEntity) {}
            // A new StateFlow is made on each read, but it always holds the same constant, so
            // collectors see no change.
            override val addPayeeLabel: StateFlow<String>
                get() = MutableStateFlow("add payee manually")
            override val addPayeeVisible: StateFlow<Boolean>
                get() = MutableStateFlow(true)
        }
        // The stub's callbacks do nothing, so retry, back and selection on this page have no
        // effect.
        RppsListPage(presenter = presenter)
    }
}
