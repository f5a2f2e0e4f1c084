package app.availability2

import app.payments.model.LinkStatus

sealed class PaymentLinkDetailsStatus {
    /**
     * Works for both variants; for Loading this is the requested status, not a confirmed one.
     */
    val linkStatus: LinkStatus
        get() = when (this) {
            is Loading -> status
            is Result -> status
        }

    /**
     * The link's status as currently stored.
     */
    data class Result(val status: LinkStatus): PaymentLinkDetailsStatus()

    /**
     * The status being applied while the update request is still running.
     */
    data class Loading(val status: LinkStatus): PaymentLinkDetailsStatus()
}
