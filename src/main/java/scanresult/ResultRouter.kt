package scanresult

import com.belrano.misnaplibrary.main.ScannerActivityResultContract

/**
 * Hands the scan's outcome back to whoever started the scanner.
 */
interface ResultRouter {
    fun returnError(errorReason: ScannerActivityResultContract.ErrorReason)

    fun returnImage(data: ByteArray?, autoMode: Boolean)
}
