/*
 * Abstracts a flag as anything that can supply its string key through getValue.
 */
package app.flags3;

public interface FeatureKey {
    String getValue();
}
