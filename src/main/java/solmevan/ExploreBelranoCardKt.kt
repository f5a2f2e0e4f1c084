/*
 * Draws a centered section title above a rounded surface that lists one clickable row per product
 * option. Tapping a row passes that option's type to onClickLearnMore. Each row's text, optional
 * subtitle, leading icon and test key come from the option's resource ids. Every row ends with the
 * same chevron icon.
 */
package solmevan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.belrano.app.R
import app.products.ProductOption
import app.dashboard.AccountType as ProductType
import app.support.StringResources
import app.support.setTestKey
import widgets.text.TitleText as titleText
import app.locals.Palette
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView

@Composable
fun ExploreBelranoCard(
    items: List<ProductOption>?,
    onClickLearnMore: (ProductType?) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .padding(vertical = Dp(8f))
    ) {
        titleText(
            text = StringResources.string(R.string.explore_belrano_card_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Dp(8f))
                .setTestKey(R.string.explore_belrano_card_title_key),
            fontSize = StringResources.textUnitResource(R.dimen.size_text_m),
            color = Palette.titleTextColor(),
            textAlign = TextAlign.Center
        )
        // One surface wraps all the rows, so they share its 5dp rounded corners and its surface
        // color.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(Dp(5f)),
            color = Palette.surfaceColor()
        ) {
            Column {
                // A null or empty items list draws no rows and leaves an empty surface under the
                // title.
                items?.forEach {
                    // Clickable comes before padding, so the 16dp padded area also takes taps. The
                    // key is the learn-more string followed by the option's title string, so two
                    // options with the same title resource get the same key. The subtitle is null
                    // when contentDescriptionResId is null.
                    listItemView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Only the option's type reaches the callback, so rows that share
                                // a type cannot be told apart by the receiver.
                                onClickLearnMore(it.type)
                            }
                            .padding(Dp(16f)),
                        key = StringResources.string(R.string.learn_more) + StringResources.string(it.titleResId),
                        text = TextSpec.TitleText(
                            text = StringResources.string(it.descriptionResId),
                            textFontWeight = FontWeight.Normal,
                            subtitle = it.contentDescriptionResId?.let { resId ->
                                StringResources.string(resId)
                            },
                        ),
                        leadingAccessory = ListItemAccessory.Resource(it.iconResId),
                        trailingAccessory = ListItemAccessory.Resource(
                            R.drawable.ic_icon_chevron_right,
                            suffixTestKey = StringResources.string(R.string.ic_icon_chevron_right_test_key)
                        )
                    )
                }
            }
        }
    }
}
