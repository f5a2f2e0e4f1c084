package app.runtime

import coil.decode.ExifOrientationPolicy

/**
 * Options to control processing behavior.
 */
data class ProcessOptions(
    val allowDisk: Boolean = true,
    val allowMemory: Boolean = true,
    val allowNetwork: Boolean = true,
    val maxThreads: Int = 4,
    val mode: ExifOrientationPolicy = ExifOrientationPolicy.RESPECT_PERFORMANCE
)
