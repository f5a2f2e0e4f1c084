/*
 * Holds one fixed view resource id constant.
 */
package resources.ids;

public abstract class ViewIds {
    public static final int viewId = 2131362191;
}
