/*
 * Joins j_2 and the g_2 event callbacks into one type and adds no members of its own.
 */
package H0;

import c1.j_2;

public interface d_2 extends j_2, g_2 {
}
