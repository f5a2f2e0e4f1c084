/*
 * Renders a card details screen from two presenter flows. The actions flow picks loading, data or
 * error content. The titleFlow flow decides whether a bottom-sheet single-choice dialog opens, and
 * that dialog's cancel and pick callbacks go back to the presenter as showEmpty and showItem. Data
 * content is cast to CardDetailsUiState and wired to setLoading and showStatus. The error view's
 * action calls dismiss.
 */
package app.ui.debitcard

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.card.details.CardDetailsUiState
import app.card.details.CardVisibility
import app.card.details.DebitCardErrorState
import app.core.common.AsyncState
import app.error2.ErrorView
import app.ui.base.basePage
import app.ui.cards.CardView
import app.widgets.anim.FadingContentAnimation
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import widgets.center
import loading.Loader as LoadingIndicator
import views.CardDetailsView

@Composable
fun DebitCardDetailsPage(
    presenter: CardView,
) {

    // Both flows are collected as Compose state, so each emission recomposes this page.
    val uiState = presenter.actions.collectAsState()
    val visibilityState = presenter.titleFlow.collectAsState()

    val context = LocalContext.current
    val visibility: CardVisibility? by visibilityState

    // Keyed on visibility, so the effect restarts whenever titleFlow emits a different value; a
    // null or non-Show value opens nothing.
    LaunchedEffect(visibility) {
        if(visibility is CardVisibility.Show) {
            // A delegated local cannot be smart cast, hence the explicit safe cast; the is-check
            // above is what the !! below relies on.
            val visibilityShow = visibility as? CardVisibility.Show
            val cancelString = context.getString(R.string.cancel)
            val dialogFragment = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                R.string.card_show_card,
                cancelString,
                visibilityShow!!.items
            )
            // The cast throws ClassCastException unless the composition's context is a
            // FragmentActivity.
            dialogFragment.showDialog(
                context as FragmentActivity,
                { presenter.showEmpty() },
                { presenter.showItem(it) }
            );
        }
    }


    basePage(presenter) {
        Box(modifier = Modifier.navigationBarsPadding().statusBarsPadding().fillMaxSize(), contentAlignment = Alignment.Center) {
            // Animates between contents as uiState changes; any state other than the three handled
            // ones renders nothing.
            FadingContentAnimation(uiState.value) {
                when (it) {
                    is AsyncState.Loading<*> -> center { LoadingIndicator() }
                    is AsyncState.Data<*> -> CardDetailsView(
                        R.string.co_coBranded_title,
                        it.data as CardDetailsUiState,
                        presenter::setLoading,
                        presenter::showStatus
                    )

                    is AsyncState.Error<*> -> ErrorState {
                        presenter.dismiss()
                    }

                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun ErrorState(
    onSubmit: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Leaves 16dp above the error view, which sits at the top start of the column.
        Spacer(Modifier.height(16.dp))
        ErrorView(
            DebitCardErrorState(LocalContext.current),
            onSubmit
        )
    }
}
