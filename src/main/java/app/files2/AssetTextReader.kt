/*
 * Reads a bundled asset file into one string, running the read through safeCall on the injected
 * I/O dispatcher and returning its DataResult.
 */
package app.files2

import android.content.Context
import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.result.safeCall

class AssetTextReader
    constructor(
        private val dispatcherProvider: DispatcherProvider,
        private val context: Context
    ) {
        suspend fun readAssetText(fileName: String): DataResult<String> =
            safeCall(dispatcherProvider.io) {
                // use closes the reader, and with it the asset stream, even when readText throws.
                context.assets.open(fileName).bufferedReader().use {
                    it.readText()
                }
            }
    }
