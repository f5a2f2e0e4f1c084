/*
 * Declares a view callback that receives loading, date, message, dialog-visibility and title
 * updates plus reminder data. It exposes an untyped StateFlow and a Flow of effects.
 */
package calendar;

import app.cardissue.CardEligibleUser;

import app.ui.base.DataCallback;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

import java.time.LocalDate;

public interface ScreenView extends DataCallback {
    void setLoading(boolean loading);
    void addReminder(CardEligibleUser data);
    void setSelectedDate(LocalDate date);
    void setMessage(String message);
    void setDialogVisible(boolean visible);
    void setTitle(String title);
    StateFlow getState();
    Flow getEffect();
}
