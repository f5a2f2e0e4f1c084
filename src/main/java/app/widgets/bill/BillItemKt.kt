/*
 * Draws one bill row whose look follows a BillItemState, with an animated swap whenever that state
 * changes. An unselected bill shows a tappable "select" row with an add icon. A loading bill shows
 * a centred loader. A selected bill shows an optional cropped preview thumbnail beside a titled
 * row carrying the subtitle. The three callbacks pass straight down to the part that is tapped.
 * Every test tag is screenTestKey joined with a string resource, so the same part can be found
 * separately on each screen.
 */
package app.widgets.bill

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.locals.Palette
import app.support.StringResources
import androidx.compose.ui.platform.testTag
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import belrano.widgets.loading.BVLoader
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest

@Suppress("ktlint:standard:function-naming")
@Composable
fun BillItem(
    screenTestKey: String,
    billUiState: BillItemState,
    onSelectBillClicked: () -> Unit,
    onBillItemClicked: (selectedState: BillItemState.Selected) -> Unit,
    onBillPreviewClicked: (String) -> Unit,
) {
    @Suppress("MagicNumber")
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The transition is keyed on billUiState, and Selected is a data class, so a change in any
        // of its fields counts as a new target and animates. The lambda's state is used rather
        // than billUiState so that outgoing content keeps drawing its own old state while it fades
        // out.
        AnimatedContent(targetState = billUiState, label = "BillItem") { state ->
            when (state) {
                is BillItemState.Unselected -> {
                    unselectedState(screenTestKey, onSelectBillClicked)
                }

                is BillItemState.Loading -> {
                    loadingState()
                }

                is BillItemState.Selected -> {
                    selectedState(
                        screenTestKey,
                        state,
                        onBillItemClicked,
                        onBillPreviewClicked
                    )
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun loadingState() {
    // The loader fills the width with 16dp padding, so it takes up roughly the space of the row it
    // replaces.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        BVLoader()
    }
}

@Composable
private fun selectedState(
    screenTestKey: String,
    billUiState: BillItemState.Selected,
    onBillItemClicked: (selectedState: BillItemState.Selected) -> Unit,
    onBillPreviewClicked: (String) -> Unit,
) {
    // Despite its name, this modifier only makes the row fill the width and adds no padding.
    val colPadding =
        Modifier
            .fillMaxWidth()
    Row(
        modifier = colPadding,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // With a null previewUrl neither the thumbnail nor the spacer is added. The list item's
        // weight then lets it take the full row width.
        billUiState.previewUrl?.let { billPreviewUrl ->
            val imageRequest =
                ImageRequest.Builder(
                    LocalContext.current
                )
                    .setParameter(
                        "numberPages",
                        1
                    )
                    .data(
                        billPreviewUrl
                    ).build()

            // The loading slot is empty, so nothing is drawn until the image arrives. The 72dp
            // image height matches the list item's 72dp height, so both line up under
            // Alignment.Top.
            SubcomposeAsyncImage(
                model = imageRequest,
                contentDescription = null,
                loading = {},
                success = { imageResult ->
                    @Suppress("MagicNumber")
                    Image(
                        painter = imageResult.painter,
                        contentDescription = null,
                        modifier =
                            Modifier
                                .testTag(
                                    screenTestKey +
                                        StringResources.string(
                                            R.string.screen_test_key_bill_section_panel_bill_preview,
                                        ),
                                ).width(53.dp)
                                .height(72.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .clickable {
                                    // The handler receives the captured URL string, the same value
                                    // the request loaded, rather than the ImageRequest.
                                    onBillPreviewClicked(billPreviewUrl)
                                },
                        contentScale = ContentScale.Crop,
                    )
                },
            )
            // This gap exists only when there is a thumbnail to separate from the row.
            Spacer(modifier = Modifier.width(8.dp))
        }
        // weight(1f) gives the item whatever width is left after the 53dp thumbnail and 8dp
        // spacer. For example, a 360dp-wide parent leaves 360 − 53 − 8 = 299dp.
        @Suppress("MagicNumber")
        listItemView(
            modifier =
                Modifier
                    .height(72.dp)
                    .weight(1f)
                    .clip(RoundedCornerShape(5.dp)),
            key =
                screenTestKey +
                    StringResources.string(R.string.screen_test_key_bill_section_panel_bill_title_text),
            text =
                TextSpec.TitleText(
                    text = StringResources.string(R.string.bill_section_preview_label),
                    textColor = Palette.labelColor,
                    textFontWeight = FontWeight.Medium,
                    fontSize = 16.sp,
                    subtitle = billUiState.subtitle
                ),
            backgroundColor = Palette.itemBackground,
            padding = PaddingValues(16.dp),
        ) {
            // The trailing lambda is the click handler. It hands back the whole Selected state, so
            // the caller gets billId without looking it up.
            onBillItemClicked(billUiState)
        }
    }
}

@Composable
private fun unselectedState(
    screenTestKey: String,
    onSelectBillClicked: () -> Unit,
) {
    // Unlike the selected row, this one sets no fixed height or weight, so its size comes from
    // listItemView and its 16dp padding. Taps go straight to onSelectBillClicked.
    @Suppress("MagicNumber")
    listItemView(
        modifier = Modifier.clip(RoundedCornerShape(5.dp)),
        key =
            screenTestKey +
                StringResources.string(R.string.screen_test_key_bill_section_panel_bill_add_text),
        text =
            TextSpec.TitleText(
                text = StringResources.string(R.string.bill_section_select_label),
                textColor = Palette.labelColor,
                textFontWeight = FontWeight.Medium,
                fontSize = 16.sp
            ),
        leadingAccessory = ListItemAccessory.Resource(R.drawable.ic_add),
        backgroundColor = Palette.itemBackground,
        padding = PaddingValues(16.dp),
        onClick = onSelectBillClicked,
    )
}
