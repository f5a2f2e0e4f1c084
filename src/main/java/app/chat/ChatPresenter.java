/*
 * Chat presenter callback with resume and text-change hooks, typing-state and unread-count flows.
 */
package app.chat;

import app.ui.base.DataCallback;

import kotlinx.coroutines.flow.Flow;

public interface ChatPresenter extends DataCallback {
    void onResume();

    void onTextChanged(String text);

    Flow getTypingState();

    Flow getUnreadCount();
}
