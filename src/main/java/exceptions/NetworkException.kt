package exceptions

/**
 * The only card is ordered, lost or stolen and can't be used yet.
 */
class NetworkException : Throwable()
