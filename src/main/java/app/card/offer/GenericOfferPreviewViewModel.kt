/*
 * Serves fixed sample content for previews: a header, a footer, three offer rows and a "Get Offer"
 * button, wrapped as a LanteLixResult.Result. Every user callback is empty, so nothing in it ever
 * changes state.
 */
package app.card.offer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.lantelix.ui.LanteLixFooterUiState
import app.lantelix.ui.LanteLixHeaderUiState
import app.lantelix.ui.LanteLixFooterTestKeys as LanteLixTestKeys
import app.core.common.TextSource
import app.core.common.ofResource
import app.core.common.ofString
import app.widgets.button.ButtonState
import app.support.ScrollDirection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public class GenericOfferPreviewViewModel() : GenericOfferViewModelContract {
  /**
   * Stays Disabled forever, because onScrollDirectionChanged does nothing here.
   */
  public override val bottomBarState: MutableStateFlow<ButtonState> = MutableStateFlow(ButtonState.Disabled)

  // A new state flow with sample content is built on every access.
  public override val contentState: StateFlow<LanteLixResult>
    get() {
      val headerUiState: LanteLixHeaderUiState = LanteLixHeaderUiState("Title", "Subtitle", 0.dp, "")
      val spacerColor: Color = Color.Gray
      val bottomContentState: LanteLixFooterUiState = LanteLixFooterUiState(LanteLixTestKeys("test_key",
          titleIndex = 1, summeryIndex = 2), "Title".ofString(), 10.dp, listOf("section", "section"), "Summery".ofString())
      // The three offer rows are rebuilt on every access, along with the rest of the sample state.
      val content: List<ContentItem.Content> = buildOffers()
      val buttonInfo: BottomButtonInfo = BottomButtonInfo(TextSource.TextStr("Get Offer"), "")
      return MutableStateFlow(LanteLixResult.Result(headerUiState, spacerColor, PaddingValues(10.dp),
          PaddingValues(10.dp), content, bottomContentState, buttonInfo, false))
    }

  /**
   * Builds three rows in list order with indices 0, 1 and 2. Each row pairs a different icon and
   * string resource with the same text. The defaults give an empty test key and 16.sp text.
   */
  private fun buildOffers(testKey: String = "", textSize: TextUnit = 16.sp): List<ContentItem.Content> {
    val content1: TextContent.ImageText = TextContent.ImageText(R.drawable.ic_cashback,
        "Get 1.5%% cash back on all purchases", textSize)
    val content2: ContentItem.Content = ContentItem.Content(content1, testKey, ofResource(R.string.firstOffer), index = 0)
    val content3: TextContent.ImageText = TextContent.ImageText(R.drawable.ic_apr,
        "Get 1.5%% cash back on all purchases", textSize)
    val content4: ContentItem.Content = ContentItem.Content(content3, testKey, ofResource(R.string.secondOffer), index = 1)
    val content5: TextContent.ImageText = TextContent.ImageText(R.drawable.ic_blast,
        "Get 1.5%% cash back on all purchases", textSize)
    val content6: ContentItem.Content = ContentItem.Content(content5, testKey, ofResource(R.string.thirdOffer), index = 2)
    return listOf(content2, content4, content6)
  }

  /**
   * The callbacks below are empty, so taps, retries and scrolls in a preview have no effect.
   */
  public override fun onTextClick(text: AnnotatedString, offset: Int) {
  }

  public override fun onRetry() {
  }

  public override fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
  }
}
