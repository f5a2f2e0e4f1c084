/*
 * Key-value store contract for card credentials and PINs, with removal by key or of everything.
 */
package app.ui.cards;

public interface CardSecrets {
    void clearAll();

    void removeKey(String key);

    void saveCredentials(String key, String value);

    void savePin(String key, String value);
}
