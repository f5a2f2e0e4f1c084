/*
 * Six callbacks, each taking a b_2 event; only r1 returns a value, a boolean.
 */
package H0;

public interface g_2 {
    void A0(b_2 event);

    void H1(b_2 event);

    void N(b_2 event);

    void R0(b_2 event);

    void n1(b_2 event);

    boolean r1(b_2 event);
}
