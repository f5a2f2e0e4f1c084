/*
 * Describes the payment tracker sent with a transaction as a list of steps in the order received.
 * Each step has a kind, a checked or unchecked state, an optional date and extra data such as who
 * scheduled it and its approval stages. Gson fills these classes from JSON through their
 * @SerializedName keys, and toPaymentTracker later turns them into the domain entity.
 */
package com.belrano.data.models.transaction

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class TransactionPaymentTrackerData(
    @SerializedName("steps_list")
    val steps: List<StepData>? = null
) {
    /**
     * The step kind arrives under the JSON key id. If Gson cannot match the value to a Type
     * constant, type is left null, and the mapper then reports the step as UNKNOWN.
     */
    data class StepData(
        @SerializedName("id")
        var type: Type? = null,
        @SerializedName("state")
        var state: State? = null,
        @SerializedName("additional_data")
        var additionalData: AdditionalData? = null,
        @SerializedName("date")
        var date: LocalDateTime? = null,
    )

    /**
     * When mapped, only CHECKED marks a step as done; UNCHECKED and a missing state both give an
     * unchecked step.
     */
    enum class State {
        @SerializedName("checked")
        CHECKED,
        @SerializedName("unchecked")
        UNCHECKED
    }

    /**
     * The wire names are snake_case and each maps to exactly one constant; StepType has a constant
     * of the same name for every entry.
     */
    enum class Type {
        @SerializedName("scheduled")
        SCHEDULED,
        @SerializedName("sent")
        SENT,
        @SerializedName("received")
        RECEIVED,
        @SerializedName("deposited")
        DEPOSITED,
        @SerializedName("check_deposited")
        CHECK_DEPOSITED,
        @SerializedName("posted")
        POSTED,
        @SerializedName("transfer_initiated")
        TRANSFER_INITIATED,
        @SerializedName("approvals")
        APPROVALS,
        @SerializedName("funding_initiated")
        FUNDING_INITIATED,
        @SerializedName("failed")
        FAILED,
        @SerializedName("returned")
        RETURNED,
        @SerializedName("canceled")
        CANCELED,
        @SerializedName("rejected")
        REJECTED,
        @SerializedName("pending_approval")
        PENDING_APPROVAL,
        @SerializedName("partial_funds_available")
        PARTIAL_FUNDS_AVAILABLE,
        @SerializedName("transaction_date")
        TRANSACTION_DATE
    }

    /**
     * The date here is used only when the step has no date of its own, and stages matters only for
     * an APPROVALS step.
     */
    data class AdditionalData(
        @SerializedName("scheduled_by")
        var scheduledBy: String,
        @SerializedName("date")
        var date: LocalDateTime? = null,
        @SerializedName("stages")
        var stages: List<Stage>? = null,
    ) {
        /**
         * Only a stage whose stageStatus is exactly approved becomes an approval; every other
         * status is dropped during mapping.
         */
        data class Stage(
            @SerializedName("approved_by")
            var approvedBy: String,
            @SerializedName("stage_status")
            var stageStatus: String,
            @SerializedName("stage_status_last_updated")
            var stageStatusLastUpdated: LocalDateTime? = null
        )
    }
}
