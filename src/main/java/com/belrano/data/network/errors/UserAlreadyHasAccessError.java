/*
 * A single-instance ApiException for a user who already has access. The constructor is private,
 * equals matches any instance of the class, and the hash is constant.
 */
package com.belrano.data.network.errors;

import app.error.ApiException;

public final class UserAlreadyHasAccessError extends ApiException {

    public static final UserAlreadyHasAccessError INSTANCE = new UserAlreadyHasAccessError();
    private UserAlreadyHasAccessError() {
        super();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserAlreadyHasAccessError)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return -1224390213;
    }

    @Override
    public String toString() {
        return "UserAlreadyHasAccessError";
    }

    /**
     * When an instance is read back through Java serialization, readResolve swaps the copy for
     * INSTANCE, so only one instance remains in use.
     */
    private Object readResolve() {
        return INSTANCE;
    }
}
