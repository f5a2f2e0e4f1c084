/*
 * Holds a PdfLoader built from a Context by the factory lambda passed to SingletonHolder. The
 * loader gets a cache configuration, a keyer for Uri models and a fetcher for ModelData models.
 */
package image

import android.content.Context
import android.net.Uri
import cache.CacheSupport
import media.ModelData
import media.PathFetcher
import media.UriKeyer
import pdf.PdfLoader
import pdf.PdfOptions
import util.SingletonHolder

internal object ImageLoaderHolder : SingletonHolder<PdfLoader, Context>({ context ->
    PdfLoader
        .PdfLoaderBuilder(context)
        .options(
            PdfOptions.PdfOptionsBuilder().apply {
                addSettings(
                    CacheSupport.CacheConfig(),
                )
                // Uri models are keyed by UriKeyer.
                addKeyer(UriKeyer, Uri::class.java)
                // ModelData models are fetched through PathFetcher.
                addFetcher(PathFetcher, ModelData::class.java)
            }.build(),
        ).build()
})
