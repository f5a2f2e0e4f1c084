/*
 * Immutable value holding a total fee as a double, with equality, hash and text form based only on
 * that number.
 */
package app.payment5;

public final class PaymentsFeesEntity {
    private final double totalFees;

    public PaymentsFeesEntity(double totalFees) {
        this.totalFees = totalFees;
    }

    public final double getTotalFees() {
        return this.totalFees;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PaymentsFeesEntity)) {
            return false;
        } else {
            PaymentsFeesEntity that = (PaymentsFeesEntity)other;
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==.
            return Double.compare(this.totalFees, that.totalFees) == 0;
        }
    }

    public int hashCode() {
        // Agrees with equals, because Double.hashCode and Double.compare both work from the same
        // bit pattern.
        return Double.hashCode(this.totalFees);
    }

    public String toString() {
        // For example, a total of 2.5 prints as PaymentsFeesEntity(totalFees=2.5).
        return "PaymentsFeesEntity(totalFees=" + this.totalFees + ')';
    }
}
