/*
 * Provides reusable composable lambdas for the list-item widget: a loading slot that shows
 * BVLoader, a preview that stacks eight listItemView variants in a Column, and a wrapper that
 * draws that preview inside a Material Surface. Control flows one way, from dividerContent into
 * previewContent, which builds each row from TextSpec and ListItemAccessory values. Because they
 * are vals on an object, each lambda is created once and shared by every caller.
 */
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
import app.widgets.TextSpec.HintText
import app.widgets.TextSpec.HtmlText
import app.widgets.TextSpec.TitleText
import belrano.widgets.loading.BVLoader
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.belrano.app.R

internal object ComposableSingletons {
	/**
	 * Its receiver and parameter types match the loading slot of Coil's SubcomposeAsyncImage; the
	 * Loading state argument is never read, so every loading phase shows the same BVLoader.
	 */
	val imageContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
		@Composable {
			BVLoader()
		}

	val previewContent: @Composable () -> Unit =
		@Composable {
			// Top arrangement and Start alignment stack the rows in call order, left-aligned.
			Column(
				Modifier,
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// Only this row passes backgroundColor, so the other rows use listItemView's
				// default background.
				listItemView(
					key = "",
					leadingAccessory = null,
					text = HintText("Some Hint"),
					trailingAccessory = Resource(R.drawable.ic_user_avatar),
					backgroundColor = Palette.itemBackground(),
				)

				listItemView(
					key = "",
					leadingAccessory = Resource(R.drawable.ic_user_avatar),
					text = TitleText("Some Title", textFontWeight = FontWeight.Bold, subtitle = "Subtitle"),
				)

				// The action button's click lambda is empty, so tapping it does nothing here.
				listItemView(
					key = "",
					leadingAccessory = Resource(R.drawable.ic_user_avatar),
					text = TitleText("Some Title 2", subtitle = "Perform:"),
					actionButton = ActionButton("Some action", textSize = 20.sp) {},
				)

				listItemView(
					key = "",
					leadingAccessory = Resource(R.drawable.ic_user_avatar),
					text = TitleText("Some Title - No Sub"),
					trailingAccessory = Resource(R.drawable.ic_user_avatar_round),
					padding = PaddingValues(10.dp),
				)

				// The long subtitle tests wrapping beside a Text accessory, whose onClick defaults
				// to a no-op.
				listItemView(
					key = "",
					leadingAccessory = Resource(R.drawable.ic_user_avatar),
					text = TitleText(
						"Title",
						subtitle = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam",
					),
					padding = PaddingValues(10.dp),
					trailingAccessory = Text("Edit")
				)

				listItemView(
					key = "",
					leadingAccessory = Resource(R.drawable.ic_user_avatar),
					text = TitleText("LARGE", fontSize = 20.sp),
					padding = PaddingValues(10.dp),
				)

				// stringResource must run inside composition, so this text is resolved when the
				// preview composes.
				listItemView(
					key = "",
					leadingAccessory = Resource(R.drawable.ic_user_avatar),
					text = HtmlText(stringResource(R.string.about_app), fontSize = 20.sp),
					padding = PaddingValues(10.dp),
					verticalAlignment = Alignment.CenterVertically
				)

				listItemView(
					key = "",
					trailingAccessory = Resource(R.drawable.ic_user_avatar),
					text = HtmlText("alex number : <b> 1123 </b>", fontSize = 20.sp),
					padding = PaddingValues(10.dp),
					verticalAlignment = Alignment.CenterVertically
				)
			}
		}

	/**
	 * Draws previewContent inside a Material Surface, which supplies a background and content
	 * color behind the rows.
	 */
	val dividerContent: @Composable () -> Unit =
		@Composable {
			Surface {
				previewContent()
			}
		}
}
