/*
 * Holds a Plaid Link event name and its metadata as a value-style class. Equality, hash and string
 * form are all built from both fields.
 */
package plaid.link.event

import com.plaid.link.event.LinkEventMetadata
import com.plaid.link.event.LinkEventName

class PlaidLinkEvent(
	val linkEventName: LinkEventName,
	val linkEventMetadata: LinkEventMetadata
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PlaidLinkEvent) return false

		if (linkEventName != other.linkEventName) return false
		if (linkEventMetadata != other.linkEventMetadata) return false

		return true
	}

	override fun hashCode(): Int {
		var result = linkEventName.hashCode()
		// Combines the two field hashes with the multiplier 31, so events that are equal under
		// equals also share a hash code.
		result = 31 * result + (linkEventMetadata.hashCode())
		return result
	}

	override fun toString(): String {
		return "BVPlaidLinkEvent(" +
			"linkEventName=$linkEventName, " +
			"linkEventMetadata=$linkEventMetadata" +
			")"
	}
}
