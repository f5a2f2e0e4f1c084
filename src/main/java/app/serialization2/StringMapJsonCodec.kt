/*
 * Serialises string-to-string maps to JSON text and back through one shared Moshi adapter for
 * Map<String, String>, built once.
 */
package app.serialization2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object StringMapJsonCodec {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    private val mapOfStringsAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        )
    )

    @JvmStatic
    fun toJson(map: Map<String, String>) : String {
        return mapOfStringsAdapter.toJson(map)
    }

    @JvmStatic
    fun fromJson(data: String) : Map<String, String> {
        // A JSON null literal parses to null and becomes an empty map; malformed text still throws
        // from Moshi.
        return mapOfStringsAdapter.fromJson(data) ?: emptyMap()
    }
}
