package com.belrano.app.widgets.expandable

import app.widgets.expandable.Position
import app.core.common.TextSource

/**
 * Configuration for the behavior of an expandable composable.
 *
 * @property testKey Unique identifier for testing purposes.
 * @property collapsedText Text to display when the composable is collapsed.
 * @property expandedText Text to display when the composable is expanded.
 * @property slotId Identifier for the slot the composable is associated with.
 * @property direction Direction of the expandable composable.
 * @property collapsedItemCount Number of items to display when the composable is collapsed.
 * @property numItems Number of items. Defaults to 0.
 * @property expandableState Current state of the composable. Defaults to [ExpandableState.Collapsed].
 * @property addDividerTitle Flag indicating whether to add a divider after the title. Defaults to false.
 */
data class ExpandableBehavior(
  val testKey: String,
  val collapsedText: TextSource,
  val expandedText: TextSource,
  val slotId: String,
  val direction: Position,
  val collapsedItemCount: Int,
  val numItems: Int = 0,
  val expandableState: ExpandableState = ExpandableState.Collapsed,
  val addDividerTitle: Boolean = false,
)
