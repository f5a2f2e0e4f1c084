package app.lazy

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object LazySets {
    // Composition local whose default value is no set at all
    val emptySets: ProvidableCompositionLocal<Set<Any>?> =
        staticCompositionLocalOf {
            null
        }
}
