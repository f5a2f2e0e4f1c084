/*
 * Holds one biller record as an immutable value with no logic of its own. Every property is
 * nullable, so a missing field is stored as null rather than stopping construction.
 */
package billing

/**
 * Dates and timestamps stay raw strings with no parsing, and the generated equals compares every
 * property.
 */
data class RppsBillerEntity (
            val acceptsGuaranteedPaymentsOnly: Boolean?,
            val acceptsPrenotes: Boolean?,
            val activationDate: String?,
            val additionalNotes: String?,
            val billerAka: String?,
            val billerClass: String?,
            val billerRppsId: String?,
            val billerRppsType: String?,
            val created: String?,
            val createdByUserId: String?,
            val effectiveDate: String?,
            val id: Int?,
            val isDeleted: Boolean?,
            val name: String?,
            val previousName: String?,
            val riskEtlUpdated: String?,
            val rppsKey: String?,
            val supportsReversedTransactions: Boolean?,
            val updated: String?,
            val updatedByUserId: String?
)
