// Stand-in for the LexisNexis ThreatMetrix SDK (com.lexisnexisrisk.threatmetrix), which is
// vendor-distributed and served by no public registry.
// Options of one profiling run.
package com.lexisnexisrisk.threatmetrix;

public final class TMXProfilingOptions {
    private String sessionID;

    public TMXProfilingOptions setSessionID(String sessionID) {
        this.sessionID = sessionID;
        return this;
    }

    public String getSessionID() {
        return sessionID;
    }
}
