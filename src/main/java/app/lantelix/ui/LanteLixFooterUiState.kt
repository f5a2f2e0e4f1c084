/*
 * Footer content: optional title and summary text, numbered section strings, spacing and test
 * keys.
 */
package app.lantelix.ui

import androidx.compose.ui.unit.Dp
import app.core.common.TextSource

data class LanteLixFooterUiState(
    val testKeys: LanteLixFooterTestKeys,
    val title: TextSource? = null,
    val spacing: Dp,
    val sections: List<String> = emptyList(),
    val summery: TextSource? = null
)
