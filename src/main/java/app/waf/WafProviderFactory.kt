/*
 * Builds an AWS WAF mobile SDK configuration, and separately wraps any given configuration and an
 * Android Context in a WAFTokenProvider. The factory keeps no state, so each call returns a new
 * object.
 */
package app.waf

import android.content.Context
import com.amazonaws.waf.mobilesdk.token.WAFConfiguration
import com.amazonaws.waf.mobilesdk.token.WAFTokenProvider

class WafProviderFactory {

    fun createConfiguration(): WAFConfiguration {
        return WAFConfiguration.builder()
            .applicationIntegrationURL("https://YOUR_INTEGRATION_ID.edge.sdk.awswaf.com/YOUR_INTEGRATION_ID/YOUR_TOKEN_PATH_ID/")
            .domainName("mobile.company.example")
            .tokenCookiePath("/")
            .setTokenCookie(true)
            .build()
    }

    fun createTokenProvider(context: Context, configuration: WAFConfiguration): WAFTokenProvider {
       return WAFTokenProvider(context, configuration)
    }
}
