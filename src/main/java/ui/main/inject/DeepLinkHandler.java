/*
 * Handles incoming Uris, along with launch, back and close events.
 */
package ui.main.inject;

import android.app.Activity;
import android.net.Uri;

public interface DeepLinkHandler {
    void handleUri(Uri uri);

    void onBack();

    void onClose();

    void onLaunch(Activity activity);
}
