/*
 * Models one transaction's detail payload as Gson reads it: a top-level holder whose sections are
 * all optional, with nested classes for the common, payee, image and call-to-action parts. Every
 * field is nullable, so absent keys surface as null and are resolved during mapping to app
 * entities.
 */
package com.belrano.data.models.transaction

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

data class TransactionDetailsData(
    @SerializedName("common_details")
    val commonDetails: CommonDetailsData? = null,
    @SerializedName("payee_details")
    val payeeDetails: PayeeDetailsData? = null,
    @SerializedName("image_details")
    val imageDetails: List<ImageDetailsData>? = null,
    @SerializedName("cta_details")
    val ctaDetails: List<CTADetailsData>? = null,
    @SerializedName("unique_details")
    val uniqueDetails: UniqueDetails? = null
) {
    /**
     * This is the only section whose absence makes the whole mapping yield null;
     * showDebitDisputeCTA is not copied but decides whether a dispute action is appended.
     */
    data class CommonDetailsData(
        @SerializedName("amount")
        val amount: Double?,

        @SerializedName("description")
        val description: String?,

        @SerializedName("transaction_type")
        val transactionType: String?,

        @SerializedName("transaction_date")
        val transactionDate: LocalDate?,

        @SerializedName("sent_date")
        val sentDate: LocalDate?,

        @SerializedName("transaction_slug")
        val transactionSlug: String?,

        @SerializedName("initiator")
        val initiator: String?,

        @SerializedName("show_debit_dispute_cta")
        val showDebitDisputeCTA: Boolean?
    )

    data class PayeeDetailsData(
        @SerializedName("payee_slug")
        val payeeSlug: String?,

        @SerializedName("payee_name")
        val payeeName: String?,
    )


    data class ImageDetailsData(
        @SerializedName("image_label")
        val imageLabel: String?,

        @SerializedName("object_slug")
        val objectSlug: String?,
    )

    data class CTADetailsData(
        @SerializedName("cta_label")
        val ctaLabel: String?,

        @SerializedName("object_slug")
        val objectSlug: String?,

        @SerializedName("object_type")
        val ctaAction: CTAActionData?
    ) {
        /**
         * Gson matches the object_type string against the annotated names; a string matching none
         * leaves ctaAction null, and such a CTA is later dropped.
         */
        enum class CTAActionData {
            @SerializedName("dda_payment_record")
            VIEW_PAYMENT
        }
    }
}
