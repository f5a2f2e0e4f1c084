/*
 * Receives loading toggles, an optional message, a warning and a subtitle, all passed as plain
 * strings.
 */
package app.view.contract;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageSink {
    void hideLoading();

    void showLoading();

    void showMessage(@Nullable String str);

    void showWarning(@NotNull String str);

    void setSubtitle(@NotNull String str);
}
