/*
 * Groups the data for one transaction into nested immutable records. Only the common details are
 * required. Payee, image list, call-to-action list and account summary may each be null, and a
 * null list is a different state from an empty one.
 */
package app.payment5

import java.time.LocalDate

data class TransactionDetailsEntity(
    val commonDetails: CommonDetailsEntity,
    val payeeDetails: PayeeDetailsEntity?,
    val imageDetails: List<ImageDetailsEntity>?,
    val ctaDetails: List<CTADetailsEntity>?,
    val uniqueDetailsAccount: UniqueDetailsAccountEntity?,
) {

    /**
     * Only transactionSlug is non-null here; checkNumber and note also default to null, so callers
     * may omit them.
     */
    data class CommonDetailsEntity(
        val amount: Double?,
        val description: String?,
        val transactionType: String?,
        val transactionDate: LocalDate?,
        val sentDate: LocalDate?,
        val transactionSlug: String,
        val imadNumber: String?,
        val initiator: String?,
        val checkNumber: String? = null,
        val note: String? = null,
    )

    data class PayeeDetailsEntity(
        val payeeSlug: String,
        val payeeName: String
    )

    /**
     * imageUrl is the only defaulted field, set to an empty string when not passed.
     */
    data class ImageDetailsEntity(
        val imageLabel: String,
        val objectSlug: String,
        val imageUrl: String = ""
    )

    data class CTADetailsEntity(
        val ctaAction: CtaAction,
        val ctaLabel: String,
        val objectSlug: String
    ) {
        /**
         * Three constants in all, so any exhaustive when over ctaAction must handle UNKNOWN as
         * well as the two named actions.
         */
        enum class CtaAction {
            VIEW_PAYMENT,DEBIT_DISPUTE,UNKNOWN
        }
    }

    data class UniqueDetailsAccountEntity(
        val accountMainText: String,
        val accountSubText: String,
        val accountLogoUrl: String
    )
}
