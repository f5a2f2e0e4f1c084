/*
 * Builds the manage-payments screen: an app bar with a back action, a two-item toggle, and a
 * two-page pager holding the scheduled and paid payment lists. MainPresenter supplies the toggle
 * items and the current ListMode, and it handles back, mode selection and new-payment requests.
 * ListsPresenter supplies each list's text and paged items, and it receives query edits and item
 * clicks. Control runs in a loop: a toggle selection goes to MainPresenter, its mode flow emits,
 * and the pager animates to the matching page.
 */
package managepayments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.ui.base.basePage
import com.belrano.app.R
import app.core.common.ofResource
import app.listmode.ListMode
import app.payments2.ListsPresenter
import app.payments2.PaymentsListPage
import app.locals.Palette
import app.toggle.Toggle
import app.toggle.ToggleItem
import widgets.InsetScaffoldNested

@Composable
fun Content(
	mainPresenter: MainPresenter,
	listsPresenter: ListsPresenter
){
	// Both lists' text and paging items are collected at the top, outside the pager, so each page
	// receives them whichever page is showing.
	val scheduledLabel = listsPresenter.queryText.collectAsState()
	val paidLabel = listsPresenter.filterText.collectAsState()
	val scheduledPagingItems = listsPresenter.upcomingItems.collectAsLazyPagingItems()
	val paidPagingItems = listsPresenter.historyItems.collectAsLazyPagingItems()

	basePage(mainPresenter, false) {
		InsetScaffoldNested(
			modifier = Modifier.fillMaxWidth(),
			topBar = {
				BVAppBar(
					title = R.string.send_payment_title.ofResource(),
					testKeyResId = R.string.duplicate_payment_title_payments_subtitle,
					action = ClickAction.BackAction { mainPresenter.back() }
				)
			}
		) { contentPadding ->
			val scheduledToggle = mainPresenter.scheduledModeState().collectAsState()
			val paidToggle = mainPresenter.paidModeState().collectAsState()
			val listMode = mainPresenter.pageStateFlow().collectAsState()
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.background(Palette.background()),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			){
				// The page count is fixed at 2, one page per ListMode value handled below; the
				// pager has no other source of pages.
				val pagerState = rememberPagerState {2}
				// The effect is keyed on the mode's ordinal, so it restarts only when the mode
				// changes. The ordinal is used directly as the page index, so ListMode must
				// declare SCHEDULED before PAID to agree with the toggle's initialIndex and the
				// page mapping below; with that order, a switch to PAID scrolls to page 1.
				LaunchedEffect(listMode.readListMode().ordinal){
					pagerState.animateScrollToPage(listMode.readListMode().ordinal)
				}
				Box(
					modifier = Modifier
						.padding(horizontal = 32.dp, vertical = 16.dp),
					contentAlignment = Alignment.Center
				){
					// A selection only reports the item to mainPresenter; the page changes after
					// pageStateFlow emits the new mode and the effect above runs.
					Toggle(
						items = listOf(
							scheduledToggle.readScheduledItem(),
							paidToggle.readPaidItem()
						),
						initialIndex = when (listMode.readListMode()) {
							ListMode.SCHEDULED -> 0
							ListMode.PAID -> 1
						},
						onSelect = { item, _ ->
							mainPresenter.onModeSelected(item)
						}
					)
				}
				// Swiping is disabled, so the toggle is the only way to change pages.
				HorizontalPager(
					state = pagerState,
					modifier = Modifier.fillMaxWidth(),
					userScrollEnabled = false
				) { page ->
					// Page 0 shows scheduled payments, page 1 paid ones
					val pageMode = when (page) {
						0 -> ListMode.SCHEDULED
						1 -> ListMode.PAID
						else -> null
					}
					when(pageMode) {
						// Covers page indices other than 0 and 1, which a page count of 2 does not
						// produce.
						null -> {}
						ListMode.SCHEDULED -> PaymentsListPage(
							query = scheduledLabel.scheduledLabel().orEmpty(),
							paymentsState = scheduledPagingItems,
							paymentsListMode = ListMode.SCHEDULED,
							onQueryChanged = {
								listsPresenter.onQueryChanged(it)
							},
							onPaymentClicked = {
								listsPresenter.onItemSelected(it)
							},
							onSendPaymentClicked = { mainPresenter.onNewPayment() }
						)
						// The paid list sends query edits to onFilterTextChanged and passes no
						// click handler, unlike the scheduled list.
						ListMode.PAID -> PaymentsListPage(
							query = paidLabel.paidLabel().orEmpty(),
							paymentsState = paidPagingItems,
							paymentsListMode = ListMode.PAID,
							onQueryChanged = {
								listsPresenter.onFilterTextChanged(it)
							},
							onPaymentClicked = null,
							onSendPaymentClicked = { mainPresenter.onNewPayment() }
						)
					}
				}
			}
		}
	}
}

/**
 * These helpers return the State's current value; reading it during composition makes the caller
 * recompose when the value changes.
 */
private fun State<String?>.scheduledLabel() = this.value
private fun State<String?>.paidLabel() = this.value
private fun State<ToggleItem>.readScheduledItem() = this.value
private fun State<ToggleItem>.readPaidItem() = this.value
private fun State<ListMode>.readListMode() = this.value
