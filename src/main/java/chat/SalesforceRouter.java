/*
 * Chat navigation: pushes a screen for a UIClient or pops back.
 */
package chat;

public interface SalesforceRouter {
    void pop();

    void push(com.salesforce.android.smi.ui.UIClient client);
}
