/*
 * Gson model of a generic document in which every field is nullable and defaults to null, so keys
 * missing from the JSON stay null; toEntity prefers display_url and uid over url and slug, and
 * reads file_type to tell images from PDFs.
 */
package com.belrano.data.models.documents

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class DocumentData(
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("created")
    val created: LocalDateTime? = null,
    @SerializedName("file")
    val file: String? = null,
    @SerializedName("file_size")
    val fileSize: Int? = null,
    @SerializedName("file_type")
    val fileType: String? = null,
    @SerializedName("original_filename")
    val originalFilename: String? = null,
    @SerializedName("slug")
    val slug: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("display_url")
    val displayUrl: String? = null,
    @SerializedName("uid")
    val uid: String? = null
)
