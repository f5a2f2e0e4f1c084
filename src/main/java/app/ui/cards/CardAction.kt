/*
 * Pairs the action to show with whether it is rendered disabled.
 */
package app.ui.cards

data class CardAction(val cardType: CardAction2, val isDisabled: Boolean)
