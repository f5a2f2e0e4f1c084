/*
 * Packs the x and y of event.a() into one long through K0.h_2.a.
 */
package H0;

public abstract class i_2 {

    public static final long a(b_2 event) {
        return K0.h_2.a(event.a().getX(), event.a().getY());
    }
}
