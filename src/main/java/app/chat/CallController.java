/*
 * Presenter contract for a call screen: state flows for call state, messages and participants,
 * plus sending text, ending the call and building a menu.
 */
package app.chat;

import app.dialog.DialogConfig;
import app.ui.base.PresenterContract;

import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.functions.Function0;

public interface CallController extends PresenterContract {
    StateFlow getCallState();

    StateFlow getMessages();

    StateFlow getParticipants();

    void sendMessage(String text);

    void endCall();

    Function0 createMenu(DialogConfig config);
}
