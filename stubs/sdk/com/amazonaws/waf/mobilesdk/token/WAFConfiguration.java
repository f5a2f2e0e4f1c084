// Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which no public
// registry serves: the configuration the app builds for its token provider.
package com.amazonaws.waf.mobilesdk.token;

public final class WAFConfiguration {
    private final String applicationIntegrationURL;
    private final String domainName;
    private final String tokenCookiePath;
    private final boolean setTokenCookie;

    private WAFConfiguration(Builder builder) {
        this.applicationIntegrationURL = builder.applicationIntegrationURL;
        this.domainName = builder.domainName;
        this.tokenCookiePath = builder.tokenCookiePath;
        this.setTokenCookie = builder.setTokenCookie;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getApplicationIntegrationURL() {
        return applicationIntegrationURL;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getTokenCookiePath() {
        return tokenCookiePath;
    }

    public boolean isSetTokenCookie() {
        return setTokenCookie;
    }

    public static final class Builder {
        private String applicationIntegrationURL;
        private String domainName;
        private String tokenCookiePath = "/";
        private boolean setTokenCookie;

        public Builder applicationIntegrationURL(String url) {
            this.applicationIntegrationURL = url;
            return this;
        }

        public Builder domainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public Builder tokenCookiePath(String path) {
            this.tokenCookiePath = path;
            return this;
        }

        public Builder setTokenCookie(boolean setTokenCookie) {
            this.setTokenCookie = setTokenCookie;
            return this;
        }

        public WAFConfiguration build() {
            return new WAFConfiguration(this);
        }
    }
}
