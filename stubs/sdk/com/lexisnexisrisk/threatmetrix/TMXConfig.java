// Stand-in for the LexisNexis ThreatMetrix SDK (com.lexisnexisrisk.threatmetrix), which is
// vendor-distributed and served by no public registry.
// The profiler's configuration.
package com.lexisnexisrisk.threatmetrix;

import android.content.Context;

import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections;

import java.util.concurrent.TimeUnit;

public final class TMXConfig {
    private Context context;
    private String orgId;
    private String fpServer;
    private boolean registerForLocationServices;
    private long profileTimeoutMillis;
    private TMXProfilingConnections profilingConnections;

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setRegisterForLocationServices(boolean register) {
        this.registerForLocationServices = register;
        return this;
    }

    public TMXConfig setProfileTimeout(long timeout, TimeUnit unit) {
        this.profileTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnections connections) {
        this.profilingConnections = connections;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }
}
