/*
 * Maps a payee entity to a selector item, using empty strings for a null name or slug.
 */
package app.payee.selector

import billing.SendPaymentPayeeEntity

fun SendPaymentPayeeEntity.toPayeeSelectorItem(): PayeeSelectorItem {
    return PayeeSelectorItem(
        title = this.payee.name ?: "",
        id = this.payee.slug ?: "",
        status = this.status
    )
}
