/*
 * Receives text-input commands; submit delivers three strings in a single call.
 */
package app.transactions.details;

public interface TextInputSink {
    void close();

    void clear();

    void setText(String text);

    void submit(String text, String cvv, String pin);
}
