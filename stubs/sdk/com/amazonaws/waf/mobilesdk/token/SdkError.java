// Stand-in for the AWS WAF mobile SDK (com.amazonaws.waf.mobilesdk.token), which no public
// registry serves: why a token could not be made.
package com.amazonaws.waf.mobilesdk.token;

public final class SdkError {
    private final String metricName;
    private final int value;

    public SdkError(String metricName, int value) {
        this.metricName = metricName;
        this.value = value;
    }

    public String getMetricName() {
        return metricName;
    }

    public int getValue() {
        return value;
    }
}
