/*
 * Supplies the checking screen's strings, the website address, the empty default state and the
 * styled legal footer from Android resources, for use by both the mapper and the presenter.
 */
package app.checking

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.withStyle
import app.accountdetails.AccountDetailsResourceProvider
import app.locals.TextStyles
import com.belrano.app.R

class CheckingAccountResourceProvider(
  private val context: Context
) : AccountDetailsResourceProvider {

  override fun getDefaultTitle(): String = context.getString(R.string.checking_and_savings_title)

  override fun getFallbackTitle(): String = context.getString(R.string.checking_account_default_title)

  /**
   * Appends the route string resource to a fixed host, so the route resource must start with its
   * own path separator.
   */
  override fun getWebsiteUrl(): String {
    val stringId = R.string.url_route
    return "https://app.lender.example" + context.getString(stringId)
  }

  /**
   * Uses the same title resource as getDefaultTitle, so the empty screen and an unfiltered loaded
   * screen share their heading.
   */
  override fun getDefaultState(): CheckingAccountUiState {
    return CheckingAccountUiState.createEmpty(
      title = context.getString(R.string.checking_and_savings_title)
    )
  }

  override fun getLegalText(): AnnotatedString {
    // Joins the first legal line and a space to the second line, with only the second line drawn
    // in the highlighted span style.
    return AnnotatedString.Builder().apply {
      append(context.getString(R.string.checking_account_legal_fields_first_line))
      append(" ")
      withStyle(TextStyles.highlightedSpanStyle) {
        append(context.getString(R.string.checking_account_legal_fields_second_line))
      }
    }.toAnnotatedString()
  }
}
