/*
 * Static diagnostics holder whose sink starts as a NoOpSink; reset and setLevel do nothing.
 */
package app.adid;

public abstract class Diagnostics {

    private static volatile SessionConfigSource sink = new NoOpSink();

    public static void reset() {
    }

    public static void setLevel(int level) {
    }
}
