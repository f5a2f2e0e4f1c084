/*
 * Navigation contract for payee screens: navigate to a target flow with an account id, open a flow
 * without one, or pop back.
 */
package app.payee2;

import com.belrano.app.ui.navigation.Page;

public interface PayeeNavigator {
    void navigate(Page.Payee.TargetFlow targetFlow, String accountId);

    void openFlow(Page.Payee.TargetFlow targetFlow);

    void pop();
}
