package app.runtime

import coil.decode.ExifOrientationPolicy as ProcessMode

/**
 * Options to control processing behavior.
 */
data class ProcessOptions(
    val allowDisk: Boolean = true,
    val allowMemory: Boolean = true,
    val allowNetwork: Boolean = true,
    val maxThreads: Int = 4,
    val mode: ProcessMode = ProcessMode.RESPECT_PERFORMANCE
)
