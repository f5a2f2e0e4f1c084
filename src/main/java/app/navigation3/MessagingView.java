/*
 * Messaging view callback that shows or hides an empty state and exposes list, header, footer and
 * selection flows.
 */
package app.navigation3;

import app.ui.base.DataCallback;

import fm.Flow;

public interface MessagingView extends DataCallback {
    void hideEmptyState();

    void showEmptyState();

    Flow getListState();

    Flow getHeaderState();

    Flow getFooterState();

    Flow getSelectedItems();
}
