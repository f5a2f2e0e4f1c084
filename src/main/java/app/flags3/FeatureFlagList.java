/*
 * Builds a new mutable list of every FeatureFlag constant, typed as FeatureKey, so callers can
 * change it without touching the cached entries.
 */
package app.flags3;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class FeatureFlagList {
    public static final ArrayList<FeatureKey> getAllFlags() {
        ArrayList<FeatureKey> result = new ArrayList<>();
        CollectionsKt.addAll(result, FeatureFlag.getEntries().toArray(new FeatureFlag[0]));
        return result;
    }
}
