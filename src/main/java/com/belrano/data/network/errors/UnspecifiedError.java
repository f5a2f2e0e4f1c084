/*
 * An ApiException with no shared INSTANCE; callers construct a new one each time.
 */
package com.belrano.data.network.errors;

import app.error.ApiException;

public final class UnspecifiedError extends ApiException {

    public UnspecifiedError(){
        super();
    }

}
