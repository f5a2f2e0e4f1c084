/*
 * Holds preview composables: one shows the loader, the other renders CardholderSelectionPage with
 * a stub presenter. The stub exposes a fixed CardholderSelectionUiState that nothing updates, and
 * its navigation and error callbacks do nothing, so the page can be drawn without session, router
 * or card models.
 */
package app.cardholder.ui

import androidx.compose.runtime.Composable
import app.profile.dialog.ProfileView
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.MutableStateFlow

internal object ComposableSingletons {
    val lambda1: @Composable () -> Unit = @Composable {
        BVLoader()
    }
    val lambda2: @Composable () -> Unit = @Composable {
        CardholderSelectionPage(PreviewCardholderSelectionPresenter())
    }

    /**
     * Implements ProfileView so the page accepts it in place of the real presenter.
     */
    private class PreviewCardholderSelectionPresenter : ProfileView {
        /**
         * Sample data covers a selected eligible user, an ineligible one with a message, an
         * account row and footer text; the list is shown as given, not sorted as the real
         * presenter sorts it.
         */
        private val state =
            MutableStateFlow(
                CardholderSelectionUiState(
                    pageLoading = false,
                    users =
                        listOf(
                            UserSelectionItem(
                                userId = "1",
                                name = "John Doe",
                                isEligible = true,
                            ),
                            UserSelectionItem(
                                userId = "2",
                                name = "Steve jobs",
                                isEligible = true,
                            ),
                            UserSelectionItem(
                                userId = "2",
                                name = "Bill Gates",
                                isEligible = true,
                            ),
                            UserSelectionItem(
                                userId = "3",
                                name = "Jane Smith",
                                isEligible = false,
                                eligibilityMessage = "Physical card already issued",
                            ),
                        ),
                    selectedUserId = "1",
                    account =
                        BottomSheetItem(
                            "Id",
                            "Northwind Checking (...1234)",
                            null,
                            R.drawable.ic_navigation_acccounts_24,
                        ),
                    footerText = "You can only issue one card per user",
                ),
            )

        override val events: MutableStateFlow<CardholderSelectionUiState>
            get() = state

        /**
         * Empty, so back presses in the preview leave the state unchanged.
         */
        override fun goBack() {
        }

        override fun dismiss() {
        }

        override fun showError(userId: String) {
        }
    }
}
