/*
 * Holds two shared composable lambdas for bill items: a loading placeholder for Coil's subcomposed
 * async image, and a preview that stacks one `BillItem` per `BillItemState` variant on the palette
 * background.
 */
package app.widgets.bill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.locals.Palette
import belrano.widgets.loading.BVLoader
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object BillItemSingletons {
    /**
     * The type matches the loading slot of a subcomposed async image. The Loading state it
     * receives is ignored. The fixed 53 by 72 dp box, minus 8 dp padding per side, leaves a 37 by
     * 56 dp area with the loader centered in it.
     */
    val content: (@Composable SubcomposeAsyncImageScope.(it: AsyncImagePainter.State.Loading) -> Unit) = {
        Box(
            modifier = Modifier
                .width(53.dp)
                .height(72.dp)
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            BVLoader()
        }
    }

    /**
     * Renders the states in the order Unselected, Loading, Selected, with a 16 dp gap between
     * each. All three callbacks of every item are empty.
     */
    val previews: (@Composable () -> Unit) = {
        Column(
            Modifier
                .background(Palette.background)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            BillItem(
                "BillItemPreview",
                billUiState = BillItemState.Unselected,
                {},
                {},
                {}
            )
            Spacer(modifier = Modifier.height(16.dp))
            BillItem(
                "BillItemPreview",
                billUiState = BillItemState.Loading,
                {},
                {},
                {}
            )
            Spacer(modifier = Modifier.height(16.dp))
            // A null `previewUrl` shows the selected state with no image address.
            BillItem(
                "BillItemPreview",
                billUiState = BillItemState.Selected(
                    billId = "1",
                    previewUrl = null,
                    subtitle = "Due date: 3/21/2024",
                ),
                {},
                {},
                {}
            )
        }
    }
}
