/*
 * Holds a user's login id, email, slug, company slug, role, international payment terms flag, CDD
 * status and due date, and the card billing and shipping address sources. Only
 * hasAcceptedIntlPaymentTOS is non-nullable. equals, hashCode and toString are written by hand and
 * each covers all ten properties, so a property added later must be added to all three to keep
 * them consistent.
 */
package app.models

class UserEntity(
    val loginUserId: Int?,
    val email: String?,
    val slug: String?,
    val companySlug: String?,
    val role: UserRole?,
    val hasAcceptedIntlPaymentTOS: Boolean,
    val cddStatus: CddStatus?,
    val cddDueDate: String?,
    val creditCardBillingAddress: PaymentSourceType?,
    val creditCardShipAddress: PaymentSourceType?,
) {
    /**
     * Two users are equal only when all ten properties match, with two nulls counting as a match.
     * Two objects with the same loginUserId but different emails are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserEntity) return false

        if (loginUserId != other.loginUserId) return false
        if (email != other.email) return false
        if (slug != other.slug) return false
        if (companySlug != other.companySlug) return false
        if (role != other.role) return false
        if (hasAcceptedIntlPaymentTOS != other.hasAcceptedIntlPaymentTOS) return false
        if (cddStatus != other.cddStatus) return false
        if (cddDueDate != other.cddDueDate) return false
        if (creditCardBillingAddress != other.creditCardBillingAddress) return false
        if (creditCardShipAddress != other.creditCardShipAddress) return false

        return true
    }

    override fun hashCode(): Int {
        // Seeded with loginUserId, or 0 when it is null, then each field is folded in with a
        // factor of 31.
        var result = loginUserId?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (companySlug?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        // The flag is a non-null Boolean, so its hashCode is called directly with no null
        // fallback.
        result = 31 * result + hasAcceptedIntlPaymentTOS.hashCode()
        result = 31 * result + (cddStatus?.hashCode() ?: 0)
        result = 31 * result + (cddDueDate?.hashCode() ?: 0)
        result = 31 * result + (creditCardBillingAddress?.hashCode() ?: 0)
        result = 31 * result + (creditCardShipAddress?.hashCode() ?: 0)
        return result
    }

    /**
     * The result includes every property, email among them, in the same order as the constructor.
     */
    override fun toString(): String {
        return "UserEntity(" +
            "loginUserId=$loginUserId, " +
            "email=$email, " +
            "slug=$slug, " +
            "companySlug=$companySlug, " +
            "role=$role, " +
            "hasAcceptedIntlPaymentTOS=$hasAcceptedIntlPaymentTOS, " +
            "cddStatus=$cddStatus, " +
            "cddDueDate=$cddDueDate, " +
            "creditCardBillingAddress=$creditCardBillingAddress, " +
            "creditCardShipAddress=$creditCardShipAddress" +
            ")"
    }
}
