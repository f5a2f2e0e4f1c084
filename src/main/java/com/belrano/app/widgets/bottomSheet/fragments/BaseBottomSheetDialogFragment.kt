package com.belrano.app.widgets.bottomSheet.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.belrano.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.locals.AppTheme
import app.locals.Palette
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag

private const val EXTRA_KEY_BOTTOM_SHEET_KEY = "extra_key_bottom_sheet_key"
private const val EXTRA_KEY_BOTTOM_SHEET_TITLE = "extra_key_bottom_sheet_title"

/**
 * A base [BottomSheetDialogFragment] for displaying dynamic content in a bottom sheet.
 *
 * @param Type The type of data passed to the content builder when the user picks it.
 * @param Content The type of content state the bottom sheet renders.
 */
abstract class BaseBottomSheetDialogFragment<Type, Content : Any> : BottomSheetDialogFragment() {
  private var contentBuilder: ((content: Type) -> Unit)? = null
  private var onDismissCallback: (() -> Unit)? = null

  /**
   * Renders the specific content within the bottom sheet.
   *
   * @param testKey A unique test key.
   * @param state The data state that includes key details for rendering but is not limited to.
   */
  @Composable
  abstract fun renderContent(testKey: String, state: Content)

  /**
   * Provide specific content state if any of type Type otherwise null.
   */
  abstract fun createContentState(): Content?

  /**
   * Sets the content builder function for the bottom sheet.
   *
   * @param contentBuilder A function that takes the picked [Type].
   */
  protected fun setContentBuilder(contentBuilder: ((content: Type) -> Unit)?) {
    this.contentBuilder = contentBuilder
  }

  /**
   * Provides access to the content builder for subclasses.
   *
   * @return The content builder function, or `null` if not set.
   */
  protected fun getContentBuilder(): ((content: Type) -> Unit)? = contentBuilder

  /**
   * Sets the callback to be executed when the bottom sheet is dismissed.
   *
   * @param onDismissCallback The callback function executed on dismissal.
   */
  protected fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
    this.onDismissCallback = onDismissCallback
  }

  /**
   * Puts bottom sheet arguments into the provided [Bundle].
   *
   * @param arguments The [Bundle] to store bottom sheet-related arguments.
   * @param key The resource ID for the bottom sheet key.
   * @param title The title of the bottom sheet.
   */
  protected fun putBottomSheetArgs(arguments: Bundle, @StringRes key: Int, title: String) {
    // The key is stored as a resource id rather than text and is resolved with getString when the
    // view is created.
    arguments.putInt(EXTRA_KEY_BOTTOM_SHEET_KEY, key)
    arguments.putString(EXTRA_KEY_BOTTOM_SHEET_TITLE, title)
  }

  override fun dismiss() {
    super.dismiss()
    onDismissCallback?.invoke()
  }

  override fun dismissAllowingStateLoss() {
    super.dismissAllowingStateLoss()
    onDismissCallback?.invoke()
  }

  /**
   * A cancel from back press or an outside tap does not pass through dismiss(), so the callback is
   * invoked here as well.
   */
  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    onDismissCallback?.invoke()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style must be set before the dialog is built, which happens after onCreate, so it cannot
    // move later.
    setStyle(STYLE_NORMAL, R.style.AppTheme_RoundedCornerBottomSheet)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Both fields live only in memory and are not saved to arguments, so a recreated fragment has
    // them null. It then closes itself and returns an empty view, because this method must return
    // a non-null View.
    if (contentBuilder == null || onDismissCallback == null) {
      dismissAllowingStateLoss()
      return ComposeView(requireContext())
    }
    // With no arguments, the test tag is empty and no title or divider is drawn. The stored key is
    // a string resource id, resolved here into the tag text.
    val (testKey, title) = arguments?.getInt(EXTRA_KEY_BOTTOM_SHEET_KEY)?.let {
      Pair(getString(it), arguments?.getString(EXTRA_KEY_BOTTOM_SHEET_TITLE))
    } ?: Pair("", null)

    return ComposeView(requireContext()).apply {
      setContent {
        AppTheme {
          Column(
            modifier = Modifier
              .testTag(testKey)
              .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
              .background(Palette.backgroundColor)
              .padding(16.dp)
          ) {
            title?.let { contentTitle ->
              Text(
                text = contentTitle,
                modifier = Modifier.fillMaxWidth().testTag(stringResource(R.string.bottom_sheet_temp_title)),
                style = MaterialTheme.typography.h6.copy(color = Palette.titleColor)
              )
              Divider(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                color = Palette.dividerColor,
                thickness = 1.dp
              )
            }
            // Type may be nullable. A null state renders no content below the title.
            val state = createContentState()
            state?.let { renderContent(testKey, it) }
          }
        }
      }
    }
  }

  companion object
}
