package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import app.widgets.ListItemAccessory.Resource
import app.widgets.ListItemAccessory.Text
import app.widgets.ListItemTitle.HintText
import app.widgets.ListItemTitle.HtmlText
import app.widgets.ListItemTitle.TitleText
import app.widgets.loading.Loader
import app.ui.compose.B_2

/**
 * Each lambda is created once, when the object initialises, and every caller shares that same
 * instance.
 */
internal object ComposableSingletons {
	/**
	 * The receiver and parameter are ignored, so this always shows the Loader whatever value is
	 * passed.
	 */
	val imageContent: @Composable B_2.(h3.f_2.b_2.c_2) -> Unit =
		@Composable {
			Loader()
		}

	/**
	 * Sample rows covering each title kind, each accessory kind, an action button, a long wrapping
	 * subtitle, custom padding and vertical centring.
	 */
	val previewContent: @Composable () -> Unit =
		@Composable {
			Column(
				Modifier,
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// The only row with no start accessory that still sets an end image and background
				// colour.
				listItemView(
					testTag = "",
					startAccessory = null,
					title = HintText("Some Hint"),
					endAccessory = Resource(R.drawable.ic_user_avatar),
					backgroundColor = Palette.itemBackground(),
				)

				listItemView(
					testTag = "",
					startAccessory = Resource(R.drawable.ic_user_avatar),
					title = TitleText("Some Title", textFontWeight = FontWeight.Bold, subtitle = "Subtitle"),
				)

				listItemView(
					testTag = "",
					startAccessory = Resource(R.drawable.ic_user_avatar),
					title = TitleText("Some Title 2", subtitle = "Perform:"),
					action = ActionButton("Some action", textSize = 20.sp) {},
				)

				listItemView(
					testTag = "",
					startAccessory = Resource(R.drawable.ic_user_avatar),
					title = TitleText("Some Title - No Sub"),
					endAccessory = Resource(R.drawable.ic_user_avatar_round),
					padding = PaddingValues(10.dp),
				)

				listItemView(
					testTag = "",
					startAccessory = Resource(R.drawable.ic_user_avatar),
					title = TitleText(
						"Title",
						subtitle = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam",
					),
					padding = PaddingValues(10.dp),
					endAccessory = Text("Edit")
				)

				listItemView(
					testTag = "",
					startAccessory = Resource(R.drawable.ic_user_avatar),
					title = TitleText("LARGE", fontSize = 20.sp),
					padding = PaddingValues(10.dp),
				)

				// stringResource must run inside composition, so this row needs R.string.about_app
				// to resolve at preview time.
				listItemView(
					testTag = "",
					startAccessory = Resource(R.drawable.ic_user_avatar),
					title = HtmlText(stringResource(R.string.about_app), fontSizeSp = 20.sp),
					padding = PaddingValues(10.dp),
					alignment = Alignment.CenterVertically
				)

				listItemView(
					testTag = "",
					endAccessory = Resource(R.drawable.ic_user_avatar),
					title = HtmlText("alex number : <b> 1123 </b>", fontSizeSp = 20.sp),
					padding = PaddingValues(10.dp),
					alignment = Alignment.CenterVertically
				)
			}
		}

	/**
	 * The Surface supplies a background and content colour behind the preview rows.
	 */
	val dividerContent: @Composable () -> Unit =
		@Composable {
			Surface {
				previewContent()
			}
		}
}
