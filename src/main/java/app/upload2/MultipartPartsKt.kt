/*
 * Builds OkHttp multipart pieces for uploads: file parts that wrap either a caller's
 * progress-reporting body or a plain file body typed by a probed content type, plus text/plain
 * fields. createPart chooses the file path by whether a progress body is given.
 */
package app.upload2

import app.logging.DebugLog
import app.progress.ProgressFileRequestBody
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Asks the JDK's installed file type detectors; yields null when none matches or probing throws,
 * logging the throw.
 */
private fun guessContentType(file: File): String? {
	return try {
		val path = file.toURI()
		Files.probeContentType(Paths.get(path))
	} catch (e: Exception) {
		DebugLog.errorBanner("Error getting content type for file: ${file}", e)
		null
	}
}

fun createPart(progressBody: ProgressFileRequestBody?, file: File, partName: String): MultipartBody.Part
{
	return if (progressBody == null) {
		// Without a progress body, fall back to a plain file body with the probed content type
		val contentType = guessContentType(file)
		file.createFilePart(partName, contentType ?: "")
	} else {
		MultipartBody.Part.createFormData(
			partName,
			file.name,
			progressBody
		)
	}
}

/**
 * Like createPart's progress branch, but the part name is always "file".
 */
fun File.createProgressPart(progressBody: ProgressFileRequestBody): MultipartBody.Part
{
	return MultipartBody.Part.createFormData(
		"file",
		this.name,
		progressBody
	)
}

/**
 * Sends the number's decimal text, e.g. 42L becomes "42".
 */
fun textBodyFromLong(long: Long): RequestBody {
	return long
		.toString()
		.toRequestBody("text/plain".toMediaTypeOrNull())
}

fun String.textBodyFromString(): RequestBody {
	return this
		.toRequestBody("text/plain".toMediaTypeOrNull())
}
