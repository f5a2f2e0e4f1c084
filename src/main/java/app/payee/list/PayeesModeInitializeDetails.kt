/*
 * Holds a mode's key and title and derives the subtitle from the key. Equality, hashing and the
 * text form use only key and title.
 */
package app.payee.list

import com.belrano.app.R

internal class PayeesModeInitializeDetails(
    val key: Int,
    val title: String,
) {
    /**
     * Only the extra bottom-sheet description key selects the add header; any other key selects
     * the list title.
     */
    val subtitleResId
        get() = if (key == R.string.payee_bottom_sheet_desc_extra) {
            R.string.payee_add_header
        } else {
            R.string.payee_my_payee_list_title
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayeesModeInitializeDetails) return false
        if (key != other.key) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyPayeesModeInitializeDetails(key=$key, title=$title)"
    }
}
