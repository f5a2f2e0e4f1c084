/*
 * Holds one int constant that Java inlines into the classes that read it, so changing it requires
 * recompiling them.
 */
package app.ui.resources;

public abstract class DimenIds {
    public static final int dimenId = 2132083879;
}
