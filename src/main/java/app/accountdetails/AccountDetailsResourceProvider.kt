/*
 * Supplies the account details screen's titles, website URL, default UI state and styled legal
 * text.
 */
package app.accountdetails

import androidx.compose.ui.text.AnnotatedString
import app.checking.CheckingAccountUiState

interface AccountDetailsResourceProvider {
    fun getDefaultTitle(): String

    fun getFallbackTitle(): String

    fun getWebsiteUrl(): String

    fun getDefaultState(): CheckingAccountUiState

    fun getLegalText(): AnnotatedString
}
