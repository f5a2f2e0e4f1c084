/*
 * Single method returning a boolean enabled flag; implementations decide the answer.
 */
package measurement.internal;

public interface FeatureCheck {
    boolean isEnabled();
}
