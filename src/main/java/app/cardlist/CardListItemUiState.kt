/*
 * Immutable display data for one card row, including a drawable resource id, a nullable subtitle,
 * a status colour and an enabled flag.
 */
package app.cardlist

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

data class CardListItemUiState(
    val slug: String,
    val cardHolderName: String,
    @DrawableRes val imageCard: Int,
    val subtitle: String?,
    val status: String,
    val colorStatus: Color,
    val enable: Boolean
)
