/*
 * Holds everything the transaction details screen renders, split into detail rows, action fields
 * and tracker list items. Detail rows form a sealed hierarchy, so a renderer can switch over Text,
 * Account and CheckImages without an else case. Every variant carries a title and a string
 * resource id used as a test key.
 */
package app.payment.tracker

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.payment5.TransactionDetailsEntity
import app.ui.listitem.ListItem

data class TransactionDetailsUIState(
    val detailsSection: List<TransactionDetailsSection>,
    val actionsSection: List<TransactionActionField>,
    val trackerSection: List<ListItem>,
) {
    /**
     * Keeps the CTADetailsEntity next to its display text. The icon is nullable, so an action may
     * have no icon.
     */
    data class TransactionActionField(
        val icon: Int?,
        val text: String,
        val ctaDetails: TransactionDetailsEntity.CTADetailsEntity,
    )

    sealed class TransactionDetailsSection {
        abstract val title: String
        /**
         * The mapper fills this with R.string ids.
         */
        abstract val testKeyResId: Int

        data class Text(
            override val title: String,
            override val testKeyResId: Int,
            val value: String,
            val color: Color,
            val fontWeight: FontWeight
        ) : TransactionDetailsSection()

        data class Account(
            override val title: String,
            override val testKeyResId: Int,
            val accountTitle: String,
            val accountSubTitle: String,
            val accountLogoUrl: String,
            val color: Color,
        ) : TransactionDetailsSection()

        /**
         * Always holds exactly two images. appendCheckImages builds one only from a two-entry
         * list, giving image1 the front key and image2 the back key.
         */
        data class CheckImages(
            override val title: String,
            override val testKeyResId: Int,
            val image1: ImageDetails,
            val image2: ImageDetails,
        ) : TransactionDetailsSection() {
            data class ImageDetails(
                val testKeyResId: Int,
                val imageLabel: String,
                val objectSlug: String,
                val imageUrl: String,
            )
        }
    }
}
