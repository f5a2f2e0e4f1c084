/*
 * Keeps each file's latest percentage and reports their integer mean through the callback after
 * every update.
 */
package app.upload

internal class UploadProgressTracker(
    private val files: HashMap<String, Int>,
    private val onProgress: (Int) -> Unit
) {
    fun updateProgress(progress: Int, fileName: String) {
        files[fileName] = progress
        // Integer mean rounds down, e.g. 100 and 51 give 75; an empty map divides by zero and
        // throws ArithmeticException.
        val total = files.values.sum() / files.size
        onProgress(total)
    }
}
