/*
 * Renders the credit-card details screen from two presenter flows. The actions flow drives the
 * async content, and titleFlow drives a single-choice bottom sheet whose result goes back to the
 * presenter. The details view forwards item clicks and lock toggles to the presenter. When the
 * state handed to the success content is Loading, a dimmed loader overlay is drawn there too.
 */
package viewmodel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import views.CardDetailsView
import app.card.details.CardVisibility
import app.core.common.AsyncState
import app.locals.Palette
import app.ui.async.AsyncView
import app.ui.base.basePage as BasePage
import app.ui.modifiers.pageInsets
import app.ui.modifiers.pagePadding
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import app.ui.cards.CardView
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment

@Composable
fun CreditCardDetailsPage(
    presenter: CardView
) {
    val state = presenter.actions.collectAsState()
    val visibility = presenter.titleFlow.collectAsState()
    val context = LocalContext.current

    // Keyed on the visibility value, so the effect restarts only when titleFlow yields a value
    // that is not equal to the previous one. An equal value does not open the sheet again.
    LaunchedEffect(visibility.value) {
        when (val visibilityValue = visibility.value) {
            is CardVisibility.Show -> {
                val title = context.getString(R.string.registered_debit_cards_list_modal_title)
                val visibilityDialog = visibilityValue
                val visibilityDialogFragment =
                    BVBottomSheetSingleChoiceDialogFragment.newInstance(
                        R.string.cardVisibilityList,
                        title,
                        visibilityDialog.items
                    )
                // The cast requires the host context to be a FragmentActivity; any other context
                // throws ClassCastException. The first callback calls showEmpty, and the second
                // forwards its argument to showItem.
                visibilityDialogFragment.showDialog(
                    context as FragmentActivity,
                    { presenter.showEmpty() },
                    { presenter.showItem(it) }
                )
            }

            // Hide does nothing here, so a sheet that is already shown is not dismissed by this
            // branch.
            CardVisibility.Hide -> {}
        }
    }

    BasePage(
        presenter = presenter,
        false,
    ) {
        Box(
            Modifier.pageInsets().pagePadding().fillMaxWidth(),
        ) {
            // CardDetailsView is drawn only when the state's data is non-null. Clicks go to
            // showStatus and the lock toggle goes to setLoading.
            AsyncView(
                data = state.value,
                emptyText = "",
                onSuccess = {
                    it.data?.let { it1 ->
                        CardDetailsView(
                            cardDetails = it1,
                            onItemClicked = presenter::showStatus,
                            toggleLockUnlock = presenter::setLoading,
                            tagPrefixRes = R.string.credit_card_details
                        )
                    }
                    if (it is AsyncState.Loading){
                        // Added only when the state is Loading. It fills the width with the
                        // overlay colour at half opacity and centres BVLoader inside.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .background(Palette.overlayBackground.copy(alpha = 0.5f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            BVLoader()
                        }
                    }
                }
            )
        }
    }
}
