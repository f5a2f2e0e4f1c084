/*
 * Holds a business's address, city, state, zip and shipping address, all nullable. equals,
 * hashCode and toString are written by hand and each covers all five fields, so two instances are
 * equal only when every field matches, with two nulls counting as a match.
 */
package app.models

class LegalEntity(
    val businessAddress: String?,
    val businessCity: String?,
    val businessState: String?,
    val businessZip: String?,
    val businessShippingAddress: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegalEntity) return false

        // Each field is compared with ==, which treats null == null as true. The method returns at
        // the first field that differs.
        if (businessAddress != other.businessAddress) return false
        if (businessCity != other.businessCity) return false
        if (businessState != other.businessState) return false
        if (businessZip != other.businessZip) return false
        if (businessShippingAddress != other.businessShippingAddress) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, and each step multiplies by 31 before adding the next field.
        // This keeps equal instances on equal hashes, as equals requires.
        var result = businessAddress?.hashCode() ?: 0
        result = 31 * result + (businessCity?.hashCode() ?: 0)
        result = 31 * result + (businessState?.hashCode() ?: 0)
        result = 31 * result + (businessZip?.hashCode() ?: 0)
        result = 31 * result + (businessShippingAddress?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LegalEntity(" +
            "businessAddress=$businessAddress, " +
            "businessCity=$businessCity, " +
            "businessState=$businessState, " +
            "businessZip=$businessZip, " +
            "businessShippingAddress=$businessShippingAddress" +
            ")"
    }
}
