// Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which no public
// registry serves. With no WAF integration endpoint to reach, it makes one random token when it
// is built and hands it to every callback that registers.
package com.amazonaws.waf.mobilesdk.token;

import android.content.Context;

import java.util.UUID;

public final class WAFTokenProvider {
    private final WAFToken token;

    public WAFTokenProvider(Context context, WAFConfiguration configuration) {
        this.token = new WAFToken(UUID.randomUUID().toString());
    }

    public WAFToken getToken() {
        return token;
    }

    public void onTokenReady(WAFTokenResultCallback callback) {
        callback.onTokenReady(token, null);
    }
}
