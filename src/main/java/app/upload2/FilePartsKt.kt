/*
 * Turns a file into a named multipart part using its file name; an unparseable contentType leaves
 * the body without a media type.
 */
package app.upload2

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

fun File.createFilePart(partName: String, contentType: String): MultipartBody.Part {
	return MultipartBody.Part.createFormData(
		partName,
		this.name,
		this.asRequestBody(contentType.toMediaTypeOrNull()))
}
