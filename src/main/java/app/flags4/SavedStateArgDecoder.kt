/*
 * Reads flags out of a SavedStateHandle, using the NavType mapped to each key in typeMap to turn
 * the stored value back into its typed form.
 */
package app.flags4

import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavType

/** A [FlagProvider] that decodes values stored in a [SavedStateHandle] */
private class SavedStateArgDecoder(
    private val savedStateHandle: SavedStateHandle,
    private val typeMap: Map<String?, NavType<Any?>>,
) : FlagProvider() {
    override fun hasFlag(key: String): Boolean {
        return savedStateHandle.contains(key)
    }

    override fun getFlag(key: String): Any? {
        val bundle = bundleOf(key to savedStateHandle.get<Any?>(key))
        val type =
            typeMap[key]
                ?: error("Failed to find type for $key when decoding $savedStateHandle")
        return type[bundle, key]
    }
}
