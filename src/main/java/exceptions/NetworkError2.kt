package exceptions

/**
 * No usable card to list.
 */
class NetworkError2 : Throwable()
