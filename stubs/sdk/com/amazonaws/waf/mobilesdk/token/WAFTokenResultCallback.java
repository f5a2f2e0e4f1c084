// Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which no public
// registry serves: receives each new token, or the error that stopped one.
package com.amazonaws.waf.mobilesdk.token;

public interface WAFTokenResultCallback {
    void onTokenReady(WAFToken token, SdkError error);
}
