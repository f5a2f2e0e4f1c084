/*
 * Holds a raw, untyped List of cards behind get, set and clearCache operations.
 */
package app.debitcard;

import java.util.List;

public interface DebitCardStore {

       List getCards();

    void setCards( List cards);

    void clearCache();
}
