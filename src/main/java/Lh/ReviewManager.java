/*
 * Declares two calls that each return a Play services Task; the second takes an Activity and a
 * ReviewInfo.
 */
package Lh;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public interface ReviewManager {
    Task a();

    Task b(Activity activity, ReviewInfo reviewInfo);
}
