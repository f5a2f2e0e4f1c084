package fileshare

/**
 * Hands a saved file to the apps that can receive it.
 */
interface FileShareController {
    fun shareFile(path: String?)
}
