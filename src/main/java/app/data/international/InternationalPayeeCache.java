/*
 * Contract for storing, reading and clearing a raw List of cached items.
 */
package app.data.international;

import java.util.List;

public interface InternationalPayeeCache {
    void clear();
    void setItems(List items);
    List getItems();
}
