/*
 * An ApiException for a duplicate payment. The private constructor leaves INSTANCE as the only
 * instance this class creates, and equals treats every DuplicatePaymentError as equal.
 */
package com.belrano.data.network.errors;

import app.error.ApiException;

public final class DuplicatePaymentError extends ApiException {

    public static final DuplicatePaymentError INSTANCE = new DuplicatePaymentError();

    private DuplicatePaymentError() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DuplicatePaymentError)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed constant keeps hashCode consistent with equals, since all instances compare
        // equal.
        return -148965231;
    }

    @Override
    public String toString() {
        return "DuplicatePaymentError";
    }
}
