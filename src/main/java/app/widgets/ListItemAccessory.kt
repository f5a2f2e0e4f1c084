/*
 * Models what can sit beside a list row's text: a drawable resource, an image URL, custom
 * composable content or a clickable label. The sealed base gives every variant a size and an
 * optional suffixTestKey.
 */
package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

sealed class ListItemAccessory (
	open val size: Dp,
	open val suffixTestKey: String?,
) {
	data class Resource(
		val imageId: Int,
		override val size: Dp = Dp(30f),
		override val suffixTestKey: String? = null,
	) : ListItemAccessory(size, suffixTestKey)

	data class Url(
		val url: String,
		override val size: Dp = Dp(30f),
		val errorPlaceholder: Int? = null,
		override val suffixTestKey: String? = null,
	) : ListItemAccessory(size, suffixTestKey)

	/**
	 * ComposableView and Text pass a fixed 0 dp size to the base.
	 */
	data class ComposableView(
		override val suffixTestKey: String? = null,
		val content: @Composable () -> Unit,
	) : ListItemAccessory(Dp(0f), suffixTestKey)

	data class Text(
		val text: String,
		val onClick: () -> Unit = {},
		override val suffixTestKey: String? = null,
	) : ListItemAccessory(Dp(0f), suffixTestKey)
}
