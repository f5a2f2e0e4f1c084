/*
 * Header title, subtitle, spacing and key kept as plain values.
 */
package app.lantelix.ui

import androidx.compose.ui.unit.Dp

data class LanteLixHeaderUiState(
    val title: String,
    val subTitle: String,
    val spacing: Dp,
    val key: String
)
