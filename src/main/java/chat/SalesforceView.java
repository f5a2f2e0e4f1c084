/*
 * Chat view contract whose only addition is a StateFlow for the close action.
 */
package chat;

import app.ui.base.PresenterContract;
import kotlinx.coroutines.flow.StateFlow;

public interface SalesforceView extends PresenterContract {
    StateFlow getCloseAction();
}
