/*
 * Adds a JobInfo.Builder extension that passes a nullable network requirement straight to
 * setRequiredNetwork.
 */
package app.work.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

fun JobInfo.Builder.applyRequiredNetwork(networkRequest: NetworkRequest?) {
    setRequiredNetwork(networkRequest)
}
