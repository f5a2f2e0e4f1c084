/*
 * Defines what the offer screen view observes and calls: two state flows for content and the
 * bottom button, plus callbacks for text taps, retry and scroll direction. Both the presenter and
 * the preview model implement it.
 */
package app.card.offer

import androidx.compose.ui.text.AnnotatedString
import app.support.ScrollDirection
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

public interface GenericOfferViewModelContract : PresenterContract {
  public val contentState: StateFlow<LanteLixResult>

  public val bottomBarState: StateFlow<ButtonState>

  /**
   * The offset is the tapped character's position in the given text.
   */
  public fun onTextClick(text: AnnotatedString, offset: Int): Unit

  public fun onRetry(): Unit

  public fun onScrollDirectionChanged(scrollDirection: ScrollDirection): Unit
}
