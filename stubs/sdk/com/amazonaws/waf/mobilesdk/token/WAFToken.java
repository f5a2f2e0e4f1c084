// Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which no public
// registry serves: a token value.
package com.amazonaws.waf.mobilesdk.token;

public final class WAFToken {
    private final String value;

    public WAFToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isTokenNullOrEmpty() {
        return value == null || value.isEmpty();
    }
}
