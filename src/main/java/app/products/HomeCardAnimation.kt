/*
 * Pairs a home card with its enter and exit delays and its visibility, with hand-written value
 * equality over all four fields.
 */
package app.products

class HomeCardAnimation(
    val card: HomeCard,
    val delay: Int,
    val delayExit: Int,
    val visible: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeCardAnimation) return false
        if (card != other.card) return false
        if (delay != other.delay) return false
        if (delayExit != other.delayExit) return false
        return visible == other.visible
    }

    /**
     * Folds the four field hashes together with a multiplier of 31, using the same fields as
     * equals so that equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = card.hashCode()
        result = 31 * result + delay
        result = 31 * result + delayExit
        result = 31 * result + visible.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeCardAnimation(card=$card, delay=$delay, delayExit=$delayExit, visible=$visible)"
    }
}
