/*
 * Gives capture code its host activity, view-model store, result JSON, label and camera state,
 * permission-rationale checks, and a call that starts capture.
 */
package app.capture;

import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;

public interface CaptureHost {
    FragmentActivity getHostActivity();

    JSONObject getResultJson();

    ViewModelStore getViewModelStore();

    String getLabel();

    boolean isCameraActive();

    boolean shouldShowRequestPermissionRationale(String str);

    void startCapture();
}
