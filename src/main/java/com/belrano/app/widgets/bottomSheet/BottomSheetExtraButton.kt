/*
 * Describes an extra bottom-sheet button as an integer key, a string resource and an optional
 * drawable resource, all parceled by hand.
 */
package com.belrano.app.widgets.bottomSheet

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BottomSheetExtraButton(
    val key: Int,
    @StringRes val text: Int,
    @DrawableRes val icon: Int?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomSheetExtraButton> = ExtraButtonCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    class ExtraButtonCreator : Parcelable.Creator<BottomSheetExtraButton> {

        override fun createFromParcel(source: Parcel): BottomSheetExtraButton {

            return with(source) {
                // Named arguments are evaluated in source order, so key, text, the icon flag and
                // the icon are read in write order, and the icon value is read only when its flag
                // is nonzero.
                BottomSheetExtraButton(
                    key = readInt(),
                    text = readInt(),
                    icon = if (readInt() == 0) null else readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<BottomSheetExtraButton?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int): Unit = with(dest) {
        writeInt(key)
        writeInt(text)
        // A nullable icon is encoded as a presence flag, written as 1 followed by the value, or as
        // a lone 0 when the icon is null.
        icon?.also {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }
}
