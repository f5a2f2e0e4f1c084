/*
 * Models the three states of a content screen: loading, failed, or a finished result that bundles
 * the header, a styled item list, the footer and a bottom button.
 */
package app.card.offer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import app.lantelix.ui.LanteLixFooterUiState
import app.lantelix.ui.LanteLixHeaderUiState

sealed class LanteLixResult {
    data object Loading : LanteLixResult()

    data object Error : LanteLixResult()

    data class Result(
        val header: LanteLixHeaderUiState,
        val listColor: Color,
        val paddingItems: PaddingValues,
        val dividerPadding: PaddingValues,
        val items: List<ContentItem>,
        val footer: LanteLixFooterUiState,
        val buttonInfo: BottomButtonInfo?,
        val needScrollBottom: Boolean,
    ) : LanteLixResult()
}
