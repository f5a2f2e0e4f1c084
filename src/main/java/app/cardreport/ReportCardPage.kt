/*
 * Draws a card report screen inside basePage from six presenter flows, each collected as Compose
 * state: an HTML heading, a row that is either a loader or text, a progress button, and an
 * optional dialog. Any new value from a flow recomposes the page. The presenter holds all of the
 * state and gets the button click and both dialog callbacks.
 */
package app.cardreport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.core.common.ofString
import app.dialog.DialogView
import app.support.dimen
import androidx.compose.ui.platform.testTag
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import widgets.text.HtmlText
import widgets.text.Text

@Composable
fun ReportCardPage(presenter: PresenterContract) {

	val contentState = presenter.getSubtitleState().collectAsState()
	val cardTransactionState = presenter.getHeaderState().collectAsState()
	val confirmButtonState = presenter.getContentState().collectAsState()
	val testKeysState = presenter.getTitleState().collectAsState()
	val subtitleState = presenter.getFooterState().collectAsState()
	val buttonLabel = presenter.getErrorState().collectAsState()


	basePage(presenter, false) {
		Box(
			modifier = Modifier
				.padding(vertical = 16.dp)
				.clip(RoundedCornerShape(5.dp))
		) {
			Column(
				modifier = Modifier
					.fillMaxSize(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// The tags come from the getTitleState value and the HTML from getFooterState, so
				// both change whenever the presenter emits.
				HtmlText(
					modifier = Modifier
						.testTag(testKeysState.value.subtitleKey)
						.fillMaxWidth(),
					htmlText = subtitleState.value,
					color = MaterialTheme.colors.onSurface,

					textSize = 16f,
					fontResId = R.font.euclid_circular_b_bold,

					testTag = testKeysState.value.subtitleKey
				)
				Spacer(modifier = Modifier.height(dimen(R.dimen.margin_8)))
				// While the getHeaderState value is Loading, a 25dp loader takes the place of the
				// text. Any other state shows its data, and null data leaves only the spacers.
				if (cardTransactionState.value is AsyncState.Loading) {
					Row(
						modifier = Modifier.fillMaxWidth(),
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.CenterVertically
					) {
						BVLoader(
							loaderSize = 25.dp
						)

					}
				} else {
					cardTransactionState.value.data?.let { last4Digit ->
						Text(
							text = last4Digit,
							modifier = Modifier
								.testTag(testKeysState.value.addressKey)
								.fillMaxWidth()
						)
					}
				}

				Spacer(modifier = Modifier.height(dimen(R.dimen.margin_4)))


				// The label comes from getErrorState through ofString. A true getContentState
				// value puts the button in its loading state, and a click calls onRetry.
				ProgressButton(
					testTag = testKeysState.value.buttonKey,
					text = buttonLabel.value.ofString(),
					state = if (confirmButtonState.value) ButtonState.LoadingState else ButtonState.IdleState,
					onClick = { presenter.onRetry() }
				)
			}
			// A non-null getSubtitleState value draws a dialog over the column inside the Box.
			// Dismissing it passes that same dialog to onOptionSelected, and the positive button
			// calls onBack.
			contentState.value?.let { dialog ->
				DialogView(
					dialog,
					onDismissCallback = { presenter.onOptionSelected(dialog) },
					onPositiveClick = { presenter.onBack() }
				)
			}
		}
	}
}
