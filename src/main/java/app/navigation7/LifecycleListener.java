/*
 * Lifecycle hooks: attach to a card type, detach, start and stop.
 */
package app.navigation7;

import app.models.CardType;

public interface LifecycleListener {
    void attach(CardType cardType);

    void detach();

    void start();

    void stop();
}
