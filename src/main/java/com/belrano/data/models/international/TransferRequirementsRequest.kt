/*
 * Holds a quote id, a refresh flag and a map of requirement values for JSON under snake_case keys,
 * with equality, hashing and toString over all three.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

/**
 * The properties are private, so only reflection, as Gson uses, and the overrides below read them;
 * fields defaults to an empty map.
 */
class TransferRequirementsRequest(
    @SerializedName("quote_id") private val quoteId: String,
    @SerializedName("is_refresh_requirement") private val isRefresh: Boolean,
    @SerializedName("transfer_requirement_values") private val fields: Map<String, Any?> = emptyMap()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferRequirementsRequest) return false

        if (quoteId != other.quoteId) return false
        if (isRefresh != other.isRefresh) return false
        if (fields != other.fields) return false

        return true
    }

    /**
     * Combines the hashes as (quoteId * 31 + isRefresh) * 31 + fields, so an empty map, whose hash
     * is 0, adds nothing to the last step.
     */
    override fun hashCode(): Int {
        var result = quoteId.hashCode()
        result = 31 * result + isRefresh.hashCode()
        result = 31 * result + fields.hashCode()
        return result
    }

    override fun toString(): String =
        "TransferRequirementsRequest(quoteId=$quoteId, isRefresh=$isRefresh, fields=$fields)"
}
