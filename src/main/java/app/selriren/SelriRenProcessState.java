/*
 * Holds one immutable flag saying whether the process concerns a credit card, with value-based
 * equality, hashing and a readable toString.
 */
package app.selriren;

public final class SelriRenProcessState {

    private final boolean isCreditCard;

    public SelriRenProcessState(boolean isCreditCard) {
        this.isCreditCard = isCreditCard;
    }

    public final boolean getIsCreditCard() {
        return isCreditCard;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SelriRenProcessState)) return false;
        SelriRenProcessState o = (SelriRenProcessState) other;
        return this.isCreditCard == o.isCreditCard;
    }

    /**
     * Consistent with equals: states with the same flag get the same hash from Boolean.hashCode,
     * which is 1231 for true and 1237 for false.
     */
    @Override
    public int hashCode() {
        return Boolean.hashCode(isCreditCard);
    }

    @Override
    public String toString() {
        return "SelriRenProcessState(isCreditCard=" + isCreditCard + ")";
    }
}
