/*
 * Parses the connection-timeout JSON with Gson. It returns the result only when the nested
 * settings have both global values; otherwise it throws JsonSyntaxException, so callers handle
 * missing settings like malformed JSON.
 */
package com.belrano.data.models.coneectiontimeout

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

data class ConnectionTimeoutJSONResponse(
    @SerializedName("connection_timeout") val connectionTimeout: ConnectionTimeoutData? = null
) {

    companion object {
        fun fromJson(json: String): ConnectionTimeoutJSONResponse {
            val result: ConnectionTimeoutJSONResponse = Gson().fromJson(
                json,
                object : TypeToken<ConnectionTimeoutJSONResponse>() {}.type
            )
            // A missing connection_timeout block makes this null, so null and false both reject.
            return when (result.connectionTimeout?.isValid()) {
                true -> result
                null, false -> throw JsonSyntaxException(
                    "Connection time out is not valid missing 'defaultMills' or 'fallbackMinimumMills'"
                )
            }
        }
    }
}
