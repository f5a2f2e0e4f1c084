/*
 * Models a payment tracker as a list of steps. Each step has a type from a fixed enum, a checked
 * flag, an optional date, who scheduled it and its approvals.
 */
package app.payment5

import java.time.LocalDate

data class TransactionPaymentTrackerEntity(
    val steps: List<StepEntity>
) {
    data class StepEntity(
        val stepType: StepType,
        val isChecked: Boolean,
        val date: LocalDate?,
        val scheduledBy: String,
        val approvals: List<ApprovalEntity>
    )

    data class ApprovalEntity(
        val approvedBy: String,
        val approvalDate: LocalDate?
    )

    enum class StepType {
        SCHEDULED,
        SENT,
        RECEIVED,
        DEPOSITED,
        CHECK_DEPOSITED,
        POSTED,
        TRANSFER_INITIATED,
        APPROVALS,
        FUNDING_INITIATED,
        FAILED,
        RETURNED,
        CANCELED,
        REJECTED,
        PENDING_APPROVAL,
        PARTIAL_FUNDS_AVAILABLE,
        TRANSACTION_DATE,
        UNKNOWN
    }

    companion object {
        /**
         * Builds a tracker over emptyList(), so steps is non-null even when there is nothing to
         * show.
         */
        fun empty() = TransactionPaymentTrackerEntity(emptyList())
    }
}
