// Stand-in for the LexisNexis ThreatMetrix SDK (com.lexisnexisrisk.threatmetrix), which is
// vendor-distributed and served by no public registry.
// Told when a profiling run ends.
package com.lexisnexisrisk.threatmetrix;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
