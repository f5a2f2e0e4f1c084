package app.errors

import com.belrano.data.network.errors.BvNetworkError

/**
 * Describe which error from the network should be report.
 */
data class ReportableBVError(
    val bvError: BvNetworkError,
    val report: Boolean
)
