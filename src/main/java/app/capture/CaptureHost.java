package app.capture;

import org.json.JSONObject;

import androidx.fragment.app.o_2;
import androidx.lifecycle.v_2;

/**
 * Gives capture code its activity, view-model store, result JSON and permission-rationale checks.
 */
public interface CaptureHost {
    o_2 getHostActivity();

    JSONObject getResultJson();

    v_2 getViewModelStore();

    String getLabel();

    boolean isCameraActive();

    boolean shouldShowRequestPermissionRationale(String str);

    void startCapture();
}
