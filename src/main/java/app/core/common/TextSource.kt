/*
 * Models displayable text as a string resource id with format arguments, a plain string, or an
 * annotated string. Each case overrides equality so that instances compare by content.
 */
package app.core.common

import androidx.compose.ui.text.AnnotatedString

sealed class TextSource {
    data class TextResource(
        val data: Int,
        val formatArgs: Array<out Any> = arrayOf()
    ) : TextSource() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextResource) return false

            if (data != other.data) return false
            // Arrays compare by reference by default, so contentEquals makes two resources with
            // equal arguments equal.
            if (!formatArgs.contentEquals(other.formatArgs)) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses contentHashCode so that the hash agrees with the contentEquals check above.
            return data * 31 + formatArgs.contentHashCode()
        }
    }

    data class TextStr(val data: String) : TextSource() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextStr) return false

            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }
    }

    data class TextAnnotated(val data: AnnotatedString) : TextSource() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextAnnotated) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }
    }
}
