// Stand-in for the LexisNexis ThreatMetrix SDK (com.lexisnexisrisk.threatmetrix), which is
// vendor-distributed and served by no public registry.
// Profiling outcomes.
package com.lexisnexisrisk.threatmetrix;

public enum TMXStatusCode {
    TMX_OK("Okay"),
    TMX_NotYet("Not yet"),
    TMX_Connection_Error("Connection error"),
    TMX_Internal_Error("Internal error");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
