/*
 * Single-method listener that receives a Firebase Event.
 */
package app.events;

import com.google.firebase.events.Event;

public interface EventListener {
    void onEvent(Event event);
}
