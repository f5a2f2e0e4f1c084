package app.paymentstatus

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrano.app.R
import app.core.common.AsyncState
import app.core.common.ofString
import app.listitem.LabeledText
import app.support.modifyIf as conditional
import app.support.setTestKey as testTag
import app.ui.base.basePage
import app.ui.listitem.addPizzaTrackerSteps
import app.locals.Palette
import payment.status.PaymentStatusField
import payment.status.PaymentStatusUIData
import app.widgets.statuschip.StatusChip
import ui.appbar.TitleAppBarWithTestKey
import ui.appbar.ClickAction
import widgets.InsetScaffold
import widgets.Center

@Composable
private fun PageData(title: String, data: PaymentStatusUIData) {
	LazyColumn(
		modifier = Modifier.fillMaxWidth(),
		contentPadding = PaddingValues(16.dp)
	) {
		// Set only when a status card is emitted; the card rounds its own top corners, so the
		// payment rows beneath must not round or pad theirs again.
		var hasStatus = false

		data.statusItem?.let { status ->
			item {
				// Only the top corners are rounded, so the card runs straight into the payment
				// rows below it as one surface.
				Column(
					modifier = Modifier
						.fillMaxWidth()
						.background(Palette.cardBackground, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
						.padding(16.dp),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					val paymentText = stringResource(R.string.payment_text)

					Text(
						text = stringResource(R.string.payment_status_text),
						modifier = Modifier
							.padding(bottom = 4.dp)
							.testTag(paymentText + stringResource(R.string.status_test_tag)),
						color = Palette.labelText,
						style = MaterialTheme.typography.body1.copy(
							fontSize = 14.sp,
							fontWeight = FontWeight.Medium
						)
					)

					StatusChip(
						paymentText + stringResource(R.string.status_chip_test_tag),
						status
					)
				}
			}
			hasStatus = true
		}

		val isTrackerEmpty = data.trackerList.isEmpty()

		addPaymentItems(
			data.paymentDetails.filterNotNull(),
			showTopPadding = !hasStatus,    // payment details get rounded top corners when no status item
			showBottomPadding = isTrackerEmpty   // last payment details get rounded bottom corners when no tracker list
		)

		// A 16dp gap separates the details card from the tracker; with no tracker the details card
		// closes itself through showBottomPadding instead.
		if (!isTrackerEmpty) {
			item { Spacer(modifier = Modifier.height(16.dp)) }
			addPizzaTrackerSteps(
				title,
				data.trackerList,
				false,
				true
			)
		}
	}
}

@Composable
fun PaymentStatusPage(presenter: PaymentStatusContract) {
	val title = stringResource(R.string.payment_status)

	basePage(presenter) {
		InsetScaffold(
			modifier = Modifier.fillMaxSize().systemBarsPadding(),
			topBar = {
				TitleAppBarWithTestKey(
					title = title.ofString(),
					testKey = title,
					action = ClickAction.BackAction { presenter.onClose() }
				)
			},
			content = {
				val stateFromPresenter by presenter.getState().collectAsState(AsyncState.Empty)

				Crossfade(
					targetState = stateFromPresenter,
					label = ""
				) { state ->
					when (state) {
						is AsyncState.Loading -> {
							// Only Loading and Data draw anything; EMPTY, held before the
							// presenter first emits, and any other state leave the body blank.
							Center {
								CircularProgressIndicator()
							}
						}
						is AsyncState.Data<*> -> PageData(title, state.data as PaymentStatusUIData)
						else -> {}
					}
				}
			}
		)
	}
}

/**
 * Adds payment details items to the current LazyList.
 *
 * This function appends multiple items to the list using the provided [items] list.
 * Each payment detail item will be rendered using the [LabeledTextImpl] composable widget.
 *
 * @param items A list of [PaymentStatusField] for which items will be added to the LazyList.
 *              Each item represents an individual payment detail that will be displayed.
 * @param showTopPadding If true, the first item gets rounded top corners and a top padding
 * @param showBottomPadding If true, the last item gets rounded bottom corners and a bottom padding
 */
private fun LazyListScope.addPaymentItems(
	items: List<PaymentStatusField>,
	showTopPadding: Boolean,
	showBottomPadding: Boolean
) {
	// Is -1 for an empty list, so no row counts as last.
	val lastIndex = items.size - 1

	itemsIndexed(items) { index, item ->
		val first = index == 0
		val last = index == lastIndex

		// Edge padding stacks on the fixed 0dp/8dp row padding: a first row with showTopPadding
		// gets 0 + 16 = 16dp on top, while inner rows get 8dp each side, so adjacent texts sit
		// 16dp apart.
		val topPadding = if (first && showTopPadding) 16.dp else 0.dp
		val bottomPadding = if (last && showBottomPadding) 16.dp else 0.dp

		// clip must come before background so the fill is cut to the rounded corners; a single row
		// with both flags gets all four corners rounded.
		LabeledText(
			modifier = Modifier
				.fillMaxWidth()
				.conditional(first && showTopPadding) { clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)) }
				.conditional(last && showBottomPadding) { clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)) }
				.background(Palette.cardBackground)
				.padding(horizontal = 16.dp)
				.padding(top = if (first) 0.dp else 8.dp, bottom = if (last) 0.dp else 8.dp)
				.padding(top = topPadding, bottom = bottomPadding),
			label = stringResource(item.title),
			text = item.value,
			key = item.title,
			color = item.textColor,
			fontWeight = item.textFontWeight
		)
	}
}
