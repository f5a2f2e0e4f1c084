/*
 * Bottom-sheet presenter that exposes header, content and footer Flows and handles close, confirm,
 * retry and message calls.
 */
package ui.sheet;

import app.billpay.nav.NavigationContract;
import flow.Flow;

public interface SheetPresenter extends NavigationContract {
    Flow getContent();

    Flow getFooter();

    Flow getHeader();

    void onClose();

    void onConfirm();

    void onRetry();

    void setMessage(String message);
}
