/*
 * Renders one card row in a Compose list: a card image, a column with the holder name, optional
 * subtitle and status text, and a trailing arrow for enabled cards. Disabled cards stay visible
 * but pass through grayscaleIfDisabled and lose the arrow. Every child gets a test tag built from
 * key and index plus a suffix read from string resources, so UI tests can find each part of a
 * given row.
 */
package app.cards

import app.R
import app.cardlist.CardListItemUiState
import app.support.StringResources
import app.support.dimen
import app.support.grayscaleIfDisabled
import app.support.painter
import app.support.string
import androidx.compose.ui.platform.testTag
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import widgets.text.Text
import widgets.text.SubtitleText

@Composable
fun CardListItemView(
    modifier: Modifier = Modifier,
    key: String,
    index: Int,
    item: CardListItemUiState
) {
    // Shared tag prefix; with key "cards" and index 2, every child tag starts with "cards_2".
    val itemTestTag = "${key}_${index}"
    // Padding sizes come from dimension resources, and SpaceBetween pushes the arrow to the row's
    // end.
    Row(
        modifier = modifier
            .padding(horizontal = dimen(R.dimen.card_list_item_start_padding), vertical = dimen(R.dimen.card_list_item_top_padding))
            .grayscaleIfDisabled(item.enable)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // card image; its test tag falls back to the default suffix
        val cardImage = ListItemAccessory.Resource(
            imageId = item.imageCard,
        )
        Image(
            modifier = Modifier
                .testTag("$itemTestTag${cardImage.suffixTestKey ?: R.string.testKey_ic_card_suffix.string()}")
                .padding(end = 10.dp),
            painter = cardImage.imageId.painter(),
            contentDescription = null
        )

        // weight(1f) lets the text column take all the width left between the image and the arrow.
        Column(modifier = Modifier.align(Alignment.CenterVertically).weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // card name
            val title = TextSpec.TitleText(text = item.cardHolderName)
            Text(
                modifier = Modifier
                    .testTag("$itemTestTag${R.string.testKey_ic_mtd_prefix.string()}")
                    .fillMaxWidth(),
                color = title.textColor,
                text = title.text,
                fontWeight = title.textFontWeight,
                fontSize = StringResources.textUnitResource(R.dimen.subheading_body_text_size)
            )
            // A null subtitle composes nothing here, not an empty text.
            item.subtitle?.let {
                SubtitleText(
                    modifier = Modifier.testTag("$itemTestTag${R.string.testKey_ic_mp_prefix.string()}"),
                    text = it,
                    fontSize = 12.sp
                )
            }

            // status
            Spacer(modifier = Modifier.height(6.dp))
            // An empty status skips the text, but the 6.dp spacer above is still added. Unlike the
            // other children, this tag puts an extra underscore after the index.
            if (item.status.isNotEmpty()) {
                SubtitleText(
                    text = item.status,
                    testTag = "${key}_${index}_${R.string.testKey_ic_ca_suffix.string()}",
                    fontSize = 12.sp,
                    color = item.colorStatus
                )
            }
        }
        // arrow shown only for enabled cards
        if (item.enable) {
            // This tag uses the same itemTestTag prefix, so tests can check for the arrow's
            // absence to detect a disabled row.
            Image(
                painter = R.drawable.ic_right_arrow.painter(),
                contentDescription = "",
                modifier = Modifier.testTag("$itemTestTag${R.string.testKey_ic_right_arrow_suffix.string()}")
            )
        }
    }
}
