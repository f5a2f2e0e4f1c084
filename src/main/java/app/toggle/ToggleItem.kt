/*
 * Describes one toggle item: its label, an optional test-tag string resource, and an id.
 */
package app.toggle

data class ToggleItem(
    val text: String,
    val testKey: Int? = null,
    val id: String = ""
)
