/*
 * Keeps ready-made composable lambdas as object values, so each one is created once and shared by
 * every caller. They cover a full loading indicator, a padded divider and a spacer for lazy list
 * items, and a small centered indicator for an async image while it loads. The last value is a
 * preview. It builds sample sections, actions and tracker items, wraps them in a
 * TransactionDetailsUIState and hands that to showPageData.
 */
package app.transactions.details

import app.locals.Palette
import app.payment.tracker.TransactionDetailsUIState
import app.payment.tracker.TransactionDetailsUIState.TransactionActionField
import app.payment.tracker.TransactionDetailsUIState.TransactionDetailsSection
import app.payment5.TransactionDetailsEntity
import app.ui.listitem.ListItem
import app.widgets.loading.LoadingIndicator
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

object TransactionDetailsSingletons {
    /**
     * Shows the loading indicator with its default arguments. It has no receiver, so it fits any
     * plain composable slot.
     */
    val lambda1: @Composable () -> Unit = {
        LoadingIndicator()
        Unit
    }

    /**
     * The LazyItemScope receiver lets this serve as a lazy list item. The background comes before
     * the padding in the modifier chain, so the color also fills the 16dp sides and the 32dp above
     * and below the divider.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Divider(modifier = Modifier.background(Palette.backgroundColor()).padding(horizontal = 16.dp, vertical = 32.dp))
        Unit
    }

    /**
     * Fits the loading slot of a subcomposed async image. It takes the Loading state but ignores
     * it, and centers a 24dp indicator across the full width.
     */
    val lambda3: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            LoadingIndicator(size = 24.dp)
        }
        Unit
    }

    /**
     * Adds a fixed 16dp gap as a lazy list item.
     */
    val lambda4: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
        Unit
    }

    // Preview of the details page filled with sample data.
    val lambda5: @Composable () -> Unit = {
        val sectionId = 0
        Surface(color = Palette.surfaceColor()) {
            // This one UNKNOWN-action CTA is shared by all three sample action fields below.
            val cta = TransactionDetailsEntity.CtaDetailsEntity(
                TransactionDetailsEntity.CtaDetailsEntity.CtaAction.UNKNOWN,
                "Action 1",
                "slug"
            )

            // Every sample section uses section id 0. Three text sections vary in color and
            // weight, and the check images section carries two image entries.
            val transactionDetailsSections_Preview = listOf<TransactionDetailsUIState.TransactionDetailsSection>(
                TransactionDetailsSection.TextSection("Title 1", sectionId, "Value 1", Palette.titleColor(), FontWeight.Normal),
                TransactionDetailsSection.TextSection("Title 2", sectionId, "Value 2", Palette.titleColor(), FontWeight.Bold),
                TransactionDetailsSection.TextSection("Title 3", sectionId, "Value 3", Palette.valueColor(), FontWeight.Normal),
                TransactionDetailsSection.CheckImagesSection("Check Images", sectionId,
                    TransactionDetailsSection.CheckImagesSection.ImageDetails(sectionId, "Image1", "SlugA", "https://pbs.twimg.com/media/BEU8QpKCQAAoY9Y.jpg"),
                    TransactionDetailsSection.CheckImagesSection.ImageDetails(sectionId, "Image2", "SlugB", "https://i.pinimg.com/736x/7d/13/25/7d1325f858bf7ca581d878d575c0bf5a.jpg")
                ),
                TransactionDetailsSection.AccountSection("Account", sectionId, "Title [bank name]", "Sub Title [account data]", "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png", Palette.titleColor())
            )

            // The middle action passes null for the first field while the others pass numbers, so
            // the preview shows the field both set and empty.
            val transactionActionFields = listOf<TransactionDetailsUIState.TransactionActionField>(
                TransactionActionField(2131230909, "Action 1", cta),
                TransactionActionField(null, "Action 2", cta),
                TransactionActionField(2131230908, "Action 3", cta)
            )

            // Includes each tracker item kind. The second Step passes null where the first passes
            // a color.
            val trackerItems = listOf<ListItem>(
                ListItem.Header(0, true, "Tracker Header", Palette.lineColor()),
                ListItem.SubStep(0, 0, "Sub Step 1", "2021-09-01", Palette.secondaryColor(), Palette.subStepColor()),
                ListItem.Divider(Palette.lineColor()),
                ListItem.Step(0, false, "Scheduled By xxx", "Scheduled By 1", Palette.subStepColor(), Palette.subStepColor()),
                ListItem.Step(0, true, "Scheduled By yyy", "Scheduled By 2", null, Palette.subStepColor())
            )

            // Uses an empty first argument and callbacks that do nothing, so taps in the preview
            // have no effect.
            showPageData("", TransactionDetailsUIState(transactionDetailsSections_Preview, transactionActionFields, trackerItems), { _, _ -> }, {})
        }
        Unit
    }
}
