/*
 * A single-instance ApiException for an email that already exists. The private constructor,
 * type-only equals and constant hash make every instance interchangeable with INSTANCE.
 */
package com.belrano.data.network.errors;

import app.error.ApiException;

public final class UserEmailAlreadyExistsError extends ApiException {

    public static final UserEmailAlreadyExistsError INSTANCE = new UserEmailAlreadyExistsError();
    private UserEmailAlreadyExistsError() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserEmailAlreadyExistsError)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -961408695;
    }

    @Override
    public String toString() {
        return "UserEmailAlreadyExistsError";
    }

    /**
     * During Java deserialization this returns INSTANCE in place of the restored copy, so the
     * single instance is kept.
     */
    private Object readResolve() {
        return INSTANCE;
    }
}
