/*
 * Turns a loaded payment link details state into the screen's UI state.
 */
package app.paymentlinks.details

import app.availability2.PaymentLinkDetailsState
import ui.paymentlink.PaymentLinkDetailsUiState

interface PaymentLinkMapper {
    fun toUiState(link: PaymentLinkDetailsState): PaymentLinkDetailsUiState
}
