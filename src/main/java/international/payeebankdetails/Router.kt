package international.payeebankdetails

/**
 * Where the payee bank details step goes next: on to the optional info, or back.
 */
interface Router {
    fun openOptionalInfo()

    fun close()
}
