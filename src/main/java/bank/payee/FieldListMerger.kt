/*
 * Rebuilds a freshly validated remote field list while carrying over what the user already entered
 * in the previous list, matched by bvUniqueKey.
 */
package bank.payee

import app.international.fields.PayeeFieldModels.DynamicFieldState

/**
 * Merges field lists from remote and local sources.
 */
object FieldListMerger {

    /**
     * Merges two lists of fields based on their properties.
     */
    fun merge(
        remoteValidation: List<DynamicFieldState>,
        previousList: List<DynamicFieldState>
    ): List<DynamicFieldState> {
        return mergeFields(remoteValidation, previousList)
    }

    private fun mergeFields(
        remoteFields: List<DynamicFieldState>,
        localFields: List<DynamicFieldState>?
    ): List<DynamicFieldState> {
        // Output follows the remote list's order and size; local fields with no remote match are
        // dropped, and on duplicate keys the first local match wins.
        return remoteFields.map { remoteField ->
            val localField = localFields?.find { local ->
                local.dynamicFieldEntity.bvUniqueKey == remoteField.dynamicFieldEntity.bvUniqueKey
            }
            when {
                localField == null -> remoteField
                // A choice field keeps its pick only if the local value is still among the remote
                // allowed keys; otherwise both inputValue and selectedIndex end up null, clearing
                // the choice.
                localField.selectedIndex != null -> {
                    val selectedIndex =
                        remoteField.dynamicFieldEntity.allowedValues?.indexOfFirst { allowedVal ->
                            allowedVal.key == localField.inputValue
                        }
                            ?.takeIf { it >= 0 }
                    remoteField.copy(
                        inputValue = selectedIndex?.let {
                            remoteField.dynamicFieldEntity.allowedValues?.get(
                                it
                            )?.key
                        },
                        selectedIndex = selectedIndex
                    )
                }

                else -> remoteField.copy(inputValue = localField.inputValue)
            }
        }
    }
}
