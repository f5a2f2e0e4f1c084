/*
 * Package-private base for lookups that test for a flag and read it by name.
 */
package app.flags4;

abstract class FlagProvider {
    public FlagProvider() {}

    public abstract boolean hasFlag(String flagName);

    public abstract Object getFlag(String flagName);
}
