/*
 * Contract to start a transfer for a message and receive progress and completion callbacks.
 */
package collections;

public interface Transaction {
    TransactionCallback begin(Alignment messageId, String timestamp, String sender);

    public interface TransactionCallback {
        void onProgress(int percent, long transferred);

        void onComplete();
    }
}
