package com.belrano.app.widgets.expandable

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents the state of a composable that can be expanded or collapsed.
 */
sealed class ExpandableState : Parcelable {
  /**
   * Represents the collapsed state of an expandable composable.
   */
  @Parcelize
  data object Collapsed : ExpandableState()

  /**
   * Represents the expanded state of an expandable composable.
   */
  @Parcelize
  data object Expanded : ExpandableState()
}
