/*
 * A contract for joining text pieces, each marked bold or plain.
 */
package app.capture2

interface TextBuilder {
    fun join(vararg appendables: AppendableItem): CharSequence

    data class AppendableItem(
        val value: CharSequence,
        val isBold: Boolean
    )
}
