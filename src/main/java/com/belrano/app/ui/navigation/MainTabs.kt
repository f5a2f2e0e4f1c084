/*
 * Lists the main app tabs as a sealed set of serializable objects; only Home and Settings are also
 * parcelable.
 */
package com.belrano.app.ui.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class MainTabs {
    @Serializable
    @Parcelize
    data object Home : Parcelable, MainTabs()

    @Serializable
    data object MoveMoney : MainTabs()

    @Serializable
    data object DepositCheck : MainTabs()

    @Serializable
    @Parcelize
    data object Settings : Parcelable, MainTabs()
}
