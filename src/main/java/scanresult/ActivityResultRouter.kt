/*
 * Ends the hosting activity with a result intent that carries either a scan success or an error
 * reason, so the launching screen can read the outcome from the intent's extras.
 */
package scanresult

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.belrano.misnaplibrary.main.ScannerActivityResultContract

class ActivityResultRouter(private val activity: FragmentActivity) : ResultRouter {
    override fun returnError(errorReason: ScannerActivityResultContract.ErrorReason) {
        val resultIntent = Intent()

        resultIntent.putExtra(
            "extra_result_error",
            ScannerActivityResultContract.ScanResult.Error(errorReason)
        )

        // RESULT_OK is set for errors too, so callers tell the outcomes apart by which extra is
        // present.
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    override fun returnImage(data: ByteArray?, autoMode: Boolean) {
        val resultIntent = Intent()

        // putExtra returns the intent, so summary is null only when data is null, and that case
        // adds the error extra below.
        val summary = if (data == null) null else
            resultIntent.putExtra(
                "extra_result_image_data",
                ScannerActivityResultContract.ScanResult.Success(data, autoMode)
            )
        if (summary == null) {
            resultIntent.putExtra(
                "extra_result_error",
                "Failed to get Image Data"
            )
        }

        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }
}
