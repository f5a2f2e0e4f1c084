package app.misnap

import java.io.ByteArrayOutputStream

/**
 * Writes the MIBI data into a JPEG as a comment segment right after its start marker.
 */
class MiSnapJpegProcessor {
    fun process(jpeg: ByteArray, mibiData: String): ByteArray {
        val comment = mibiData.toByteArray(Charsets.UTF_8).let { it.copyOf(minOf(it.size, 0xFFFD)) }
        val length = comment.size + 2
        return ByteArrayOutputStream(jpeg.size + length + 2).apply {
            write(jpeg, 0, 2)
            write(0xFF)
            write(0xFE)
            write(length shr 8)
            write(length and 0xFF)
            write(comment)
            write(jpeg, 2, jpeg.size - 2)
        }.toByteArray()
    }
}
