// Stands in for ML Kit's document scanner options (com.google.android.gms:play-services-mlkit-document-scanner is not served): the scanner stand-in only keeps them.
package com.google.mlkit.vision.documentscanner

class GmsDocumentScannerOptions private constructor(
    val isGalleryImportAllowed: Boolean,
    val pageLimit: Int,
    val resultFormats: List<Int>,
    val scannerMode: Int,
) {
    class Builder {
        private var galleryImportAllowed = false
        private var pageLimit = 0
        private var resultFormats = listOf(RESULT_FORMAT_JPEG)
        private var scannerMode = SCANNER_MODE_FULL

        fun setGalleryImportAllowed(allowed: Boolean) = apply { galleryImportAllowed = allowed }
        fun setPageLimit(limit: Int) = apply { pageLimit = limit }
        fun setResultFormats(format: Int, vararg more: Int) = apply { resultFormats = listOf(format) + more.toList() }
        fun setScannerMode(mode: Int) = apply { scannerMode = mode }
        fun build() = GmsDocumentScannerOptions(galleryImportAllowed, pageLimit, resultFormats, scannerMode)
    }

    companion object {
        const val RESULT_FORMAT_JPEG = 101
        const val RESULT_FORMAT_PDF = 102
        const val SCANNER_MODE_FULL = 1
        const val SCANNER_MODE_BASE = 2
        const val SCANNER_MODE_BASE_WITH_FILTER = 3
    }
}
