/*
 * Single entry point for handing an event, its transport context and a completion callback to a
 * sender.
 */
package app.transport.sender;

import tg.k_2;

import vg.i_2;
import vg.p_2;

public interface EventSender {
    void send(p_2 transportContext, i_2 event, k_2 callback);
}
