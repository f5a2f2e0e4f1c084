/*
 * Holds a single layout resource id as a compile-time int constant.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int layoutId = 2131361936;
}
