/*
 * An ApiException for a payment amount that is too high. INSTANCE is the only instance the private
 * constructor makes, and equals accepts any PaymentAmountTooHighError.
 */
package com.belrano.data.network.errors;

import app.error.ApiException;

public final class PaymentAmountTooHighError extends ApiException {

    public static final PaymentAmountTooHighError INSTANCE = new PaymentAmountTooHighError();

    private PaymentAmountTooHighError() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PaymentAmountTooHighError)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash matches equals, which treats every instance of this class as equal.
        return 570964468;
    }

    @Override
    public String toString() {
        return "PaymentAmountTooHighError";
    }
}
