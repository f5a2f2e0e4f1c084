/*
 * Adjusts the column width of address fields in a mapped form list. The public
 * filterRequiredFields delegates to applyPriorityFilter, which changes matching fields in place
 * and returns the same list, removing nothing.
 */
package presenter

import app.entity.PayeeFieldEntity.PayeeFieldKey.PostCode
import app.entity.PayeeFieldEntity.PayeeFieldKey.Province
import payee.form.FormField2

fun filterRequiredFields(list: List<FormField2>, hasProvince: Boolean, hasPostCode: Boolean) = applyPriorityFilter(list, hasProvince, hasPostCode)

// When both province and postcode are shown, each of them takes a single column.
private fun applyPriorityFilter(list: List<FormField2>, hasProvince: Boolean, hasPostCode: Boolean): List<FormField2> {
        // If either flag is false, the list comes back unchanged.
        if (hasProvince && hasPostCode) {
            list.forEach {
                if (it.bvUniqueKey == Province.bvUniqueKey || it.bvUniqueKey == PostCode.bvUniqueKey) {
                    // The change is made on the field objects themselves, so anything holding them
                    // sees the new width.
                    it.columns = 1
                }
            }
        }

        return list
}
