/*
 * Sealed, parcelable state of a bottom-sheet item with three singleton cases; isIdle and isError
 * test the case by its type.
 */
package com.belrano.app.widgets.bottomSheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ItemState : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    @Parcelize
    data object Idle : ItemState()

    @Parcelize
    data object Error : ItemState()

    @Parcelize
    data object Disable : ItemState()

    val isIdle get() = this is Idle

    val isError get() = this is Error
}
