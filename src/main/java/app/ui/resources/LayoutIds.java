/*
 * Holds one int constant that Java inlines into the classes that read it, so changing it requires
 * recompiling them.
 */
package app.ui.resources;

public abstract class LayoutIds {
    public static final int layoutId = 2130968898;
}
