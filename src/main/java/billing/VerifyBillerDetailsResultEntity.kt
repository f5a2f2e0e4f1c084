/*
 * Groups a biller identifier, a user account number and a postal address into one immutable value.
 * Every property is nullable.
 */
package billing

data class VerifyBillerDetailsResultEntity(
            val billerRppsId: String?,
            val userAccountNumber: String?,
            val businessName: String?,
            val addressZip: String?,
            val addressCity: String?,
            val addressCountry: String?,
            val addressLine1: String?,
            val addressLine2: String?,
            val addressState: String?
)
