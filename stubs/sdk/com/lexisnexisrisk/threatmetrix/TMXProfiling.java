// Stand-in for the LexisNexis ThreatMetrix SDK (com.lexisnexisrisk.threatmetrix), which is
// vendor-distributed and served by no public registry.
// With no fingerprint server to reach, a profiling run ends at once with TMX_OK and the
// session id it was given (a new one when none was given).
package com.lexisnexisrisk.threatmetrix;

import java.util.UUID;

public final class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    private TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        if (config.getOrgId() == null || config.getOrgId().isEmpty()) {
            throw new IllegalArgumentException("TMXConfig needs an org id");
        }
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        if (config == null) {
            throw new IllegalStateException("TMXProfiling.init was not called");
        }
        String sessionId = options.getSessionID();
        if (sessionId == null || sessionId.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
        }
        TMXProfilingHandle.Result result = new TMXProfilingHandle.Result(sessionId, TMXStatusCode.TMX_OK);
        notifier.complete(result);
        return new TMXProfilingHandle(result);
    }
}
