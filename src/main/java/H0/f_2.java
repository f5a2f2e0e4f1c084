/*
 * Static helpers for nodes built on three public entry points, each delegating to a private twin.
 * a tests whether a packed point lies inside the node's rectangle, taken from its position and
 * size in k_2.m(node).t() coordinates. b hands one event to two g_2 callbacks in turn. c asks a
 * visitor about a node and passes the walk on to B0_2.f only when the visitor answers
 * ContinueTraversal.
 */
package H0;

import A1.r_2;

import layout.s_2;
import layout.t_2;

import c1.A0_2;
import c1.B0_2;
import c1.k_2;
import c1.z0_2;

import kotlin.jvm.functions.Function1;

public abstract class f_2 {

    public static final boolean a(d_2 node, long point) {
        return d(node, point);
    }


    public static final void b(g_2 node, b_2 event) {
        e(node, event);
    }

    public static final void c(A0_2 node, Function1 visitor) {
        f(node, visitor);
    }

    // Checks whether the point lies within the node's bounds in root coordinates.
    private static final boolean d(d_2 node, long point) {
        // The test returns false early when v().T1() is false or the coordinates report g() as
        // false, so no size or position is read.
        if (!node.v().T1()) return false;

        s_2 coordinates = k_2.m(node).t();
        if (!coordinates.g()) return false;

        long size = coordinates.b();

        int width = r_2.g(size);
        int height = r_2.f(size);
        long position = t_2.e(coordinates);
        float nx = K0.g_2.m(position);
        float ny = K0.g_2.n(position);

        float widthX = nx + width;
        float heightY = ny + height;

        float offsetX = K0.g_2.m(point);
        float offsetY = K0.g_2.n(point);

        // Both edges are inclusive: for a node whose first coordinate is 10 with width 20, point
        // values 10 through 30 all pass.
        boolean withinX = nx <= offsetX && offsetX <= widthX;
        boolean withinY = ny <= offsetY && offsetY <= heightY;

        return withinX && withinY;
    }

    private static final void e(g_2 node, b_2 event) {
        node.A0(event);
        node.n1(event);
    }

    private static final void f(A0_2 node, Function1 visitor) {
        // Any other result, null included, ends the walk at this node without calling B0_2.f.
        if (visitor.invoke(node) != z0_2.ContinueTraversal) return;
        B0_2.f(node, visitor);
    }
}
