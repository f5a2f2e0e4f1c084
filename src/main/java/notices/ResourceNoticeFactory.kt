/*
 * Builds ProductStateInfo notices from string and drawable resources through a Context: "coming
 * soon" notices in small and big display modes, and support alerts, two of which contain a
 * tappable phone number. Each builder formats its pageKey argument into a resource template to
 * make the notice's page key. The phone variants build an AnnotatedString with a PHONE_NUMBER
 * annotation whose value is the number, so the UI can look up the annotation and act on the
 * number.
 */
package notices

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.withStyle
import com.belrano.app.R
import ui.productstate.DisplayMode
import ui.productstate.ProductStateInfo
import app.locals.TextStyles

/**
 * Strings are resolved on each call through this context, not cached.
 */
class ResourceNoticeFactory(private val context: Context) : ProductStateResourceProvider {

  override fun buildSmallNotice(pageKey: String): ProductStateInfo {
    return ProductStateInfo(
      title = context.getString(R.string.product_coming_soon_title_placeholder),
      subTitleWithClick = null,
      subTitle = context.getString(R.string.product_coming_soon_subtitle),
      icon = R.drawable.bg_rounded_rectangle,
      displayMode = DisplayMode.Small,
      pageKey = context.getString(R.string.product_coming_soon_small_page_key, pageKey),
    )
  }

  /**
   * Differs from buildSmallNotice only in DisplayMode.Big; it formats the same small page key
   * template, so both notices for one pageKey get the same key.
   */
  override fun buildBigNotice(pageKey: String): ProductStateInfo {
    return ProductStateInfo(
      title = context.getString(R.string.product_coming_soon_title_placeholder),
      subTitleWithClick = null,
      subTitle = context.getString(R.string.product_coming_soon_subtitle),
      icon = R.drawable.bg_rounded_rectangle,
      displayMode = DisplayMode.Big,
      pageKey = context.getString(R.string.product_coming_soon_small_page_key, pageKey),
    )
  }

  override fun buildPhoneNumberNotice(pageKey: String): ProductStateInfo {
    val fullPhoneNumber = context.getString(R.string.intl_communication_phone_value)
    val fullText =
      AnnotatedString.Builder()
        .apply {
          append(context.getString(R.string.support_alert_message_first_part))
          // The annotation stays open until pop() after the second text part, so its range runs
          // from the number through the end of that part.
          pushStringAnnotation("PHONE_NUMBER", fullPhoneNumber)
          // The spaces sit inside the styled span and separate the number from the surrounding
          // text.
          withStyle(TextStyles.body) { append(" $fullPhoneNumber ") }
          append(context.getString(R.string.support_alert_message_second_part))
          pop()
        }
        .toAnnotatedString()

    // subTitle is null because the rich text carries the whole message.
    return ProductStateInfo(
      title = context.getString(R.string.support_alert_title),
      subTitleWithClick = fullText,
      subTitle = null,
      icon = R.drawable.ic_support_alert,
      displayMode = DisplayMode.Big,
      pageKey = context.getString(R.string.failed_to_fetch_page_key, pageKey),
    )
  }

  /**
   * Plain-text variant with no phone number, keyed with the failed-to-fetch template.
   */
  override fun buildFallbackNotice(pageKey: String): ProductStateInfo {
    return ProductStateInfo(
      title = context.getString(R.string.support_alert_title),
      subTitleWithClick = null,
      subTitle = context.getString(R.string.support_alert_small_message_first_part),
      icon = R.drawable.ic_support_alert,
      displayMode = DisplayMode.Small,
      pageKey = context.getString(R.string.failed_to_fetch_page_key, pageKey),
    )
  }

  /**
   * Builds the same annotated text as buildPhoneNumberNotice but uses the support alert page key
   * template.
   */
  override fun buildPhoneNumberAlert(pageKey: String): ProductStateInfo {
    val fullPhoneNumber = context.getString(R.string.intl_communication_phone_value)
    return ProductStateInfo(
      title = context.getString(R.string.support_alert_title),
      subTitleWithClick =
        AnnotatedString.Builder()
          .apply {
            append(context.getString(R.string.support_alert_message_first_part))
            pushStringAnnotation("PHONE_NUMBER", fullPhoneNumber)
            withStyle(TextStyles.body) { append(" $fullPhoneNumber ") }
            append(context.getString(R.string.support_alert_message_second_part))
            pop()
          }
          .toAnnotatedString(),
      subTitle = null,
      icon = R.drawable.ic_support_alert,
      displayMode = DisplayMode.Big,
      pageKey = context.getString(R.string.support_alert_page_key, pageKey),
    )
  }

  /**
   * A null message falls back to the short support text, while an empty message is shown as it is.
   */
  override fun buildSmallNoticeWithMessage(pageKey: String, message: String?): ProductStateInfo {
    return ProductStateInfo(
      title = context.getString(R.string.support_alert_title),
      subTitleWithClick = null,
      subTitle = message ?: context.getString(R.string.support_alert_small_message_first_part),
      icon = R.drawable.ic_support_alert,
      displayMode = DisplayMode.Small,
      pageKey = context.getString(R.string.support_alert_page_key, pageKey),
    )
  }
}
