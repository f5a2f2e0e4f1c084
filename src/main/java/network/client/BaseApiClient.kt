/*
 * Supplies the shared network setup for API clients: a logging interceptor whose level follows a
 * named java.util.logging logger, an OkHttp builder with 20-second connect, read and write
 * timeouts, a Retrofit builder, and a Moshi instance. buildMoshi checks the runtime subclass,
 * giving SecureClient, StreamingClient and ConversationEntryService the full set of entry adapters
 * and enum fallbacks, and every other client only ApiTypeAdapterFactory. The same Moshi setup
 * backs the error-body adapter used by parseErrorMessage.
 */
package network.client

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType
import com.salesforce.android.smi.network.internal.adapters.MessageTimestampsAdapter
import com.salesforce.android.smi.network.internal.adapters.URIAdapter
import com.salesforce.android.smi.network.internal.adapters.UUIDAdapter
import com.salesforce.android.smi.network.internal.dto.response.ErrorBody
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.DeploymentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import messaging.interceptors.LoggingInterceptor
import messaging.service.ConversationEntryService
import network.adapters.ApiTypeAdapterFactory
import network.config.ClientConfig
import network.enums.FallbackEnumAdapter
import network.secure.SecureClient
import network.streaming.StreamingClient
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

abstract class BaseApiClient {

    /**
     * Factory functions for the builders, each call returning a new builder instance.
     */
    companion object {
        fun newOkHttpBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        fun newRetrofitBuilder(): Retrofit.Builder = Retrofit.Builder()
    }

    /**
     * Must stay declared above errorBodyAdapter: property initializers run in order, and
     * buildMoshi reads config while errorBodyAdapter is being set up.
     */
    private val config: ClientConfig = ClientConfig()

    private val logLevel: HttpLoggingInterceptor.Level
        get() {
            // Only the exact levels OFF, INFO and ALL are mapped; any other level, including null
            // when the logger has none set, gives HEADERS.
            return when (Logger.getLogger("com.salesforce.android.smi").level) {
                Level.OFF -> HttpLoggingInterceptor.Level.NONE
                Level.INFO -> HttpLoggingInterceptor.Level.BASIC
                Level.ALL -> HttpLoggingInterceptor.Level.BODY
                else -> HttpLoggingInterceptor.Level.HEADERS
            }
        }

    /**
     * Built once during construction; the is-checks in buildMoshi already see the concrete
     * subclass here, so subclasses get their matching adapters.
     */
    private val errorBodyAdapter: JsonAdapter<ErrorBody> = buildMoshi().adapter(ErrorBody::class.java)

    // Malformed error bodies yield null instead of failing
    fun parseErrorMessage(body: ResponseBody?): String? =
        body?.string()?.let { contents ->
            try {
                // string() has already read the body into contents, so the caller cannot read the
                // body a second time.
                errorBodyAdapter.fromJson(contents)?.message
            } catch (e: Exception) {
                null
            }
        }

    /**
     * The log level is read once here, when the client is built; later changes to the logger do
     * not affect this interceptor.
     */
    val loggingInterceptor: LoggingInterceptor = LoggingInterceptor().setLevel(logLevel)
    val okHttpBuilder: OkHttpClient.Builder = newOkHttpBuilder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
    val retrofitBuilder: Retrofit.Builder = newRetrofitBuilder()

    fun buildMoshi(): Moshi = if (
        this is SecureClient ||
        this is StreamingClient ||
        this is ConversationEntryService
    ) {
        // Moshi tries adapters in the order added, so these take precedence over
        // ApiTypeAdapterFactory at the end; each listed enum gets a FallbackEnumAdapter with the
        // named fallback constant.
        Moshi.Builder()
            .add(config.activeFileAdapter)
            .add(config.cancelledFileAdapter)
            .add(config.chatAdapter)
            .add(config.clientAdapter)
            .add(config.conversationAdapter)
            .add(config.deliveryAcknowledgementAdapter)
            .add(config.fileAdapter)
            .add(config.fileErrorAdapter)
            .add(config.messageAdapter)
            .add(config.markerAdapter)
            .add(config.messagingSessionAdapter)
            .add(config.participantChangedAdapter)
            .add(config.timeoutMessageAdapter)
            .add(config.typingAdapter)
            .add(config.conversationEntryAdapter)
            .add(config.embeddedMessageUnionAdapter)
            .add(ConversationEntryType::class.java, FallbackEnumAdapter.create(ConversationEntryType::class.java).withUnknownFallback(ConversationEntryType.UnknownEntry))
            .add(PreChatFieldType::class.java, FallbackEnumAdapter.create(PreChatFieldType::class.java).withUnknownFallback(PreChatFieldType.Text))
            .add(DeploymentType::class.java, FallbackEnumAdapter.create(DeploymentType::class.java).withUnknownFallback(DeploymentType.Mobile))
            .add(ParticipantChangedOperation::class.java, FallbackEnumAdapter.create(ParticipantChangedOperation::class.java).withUnknownFallback(ParticipantChangedOperation.Unknown))
            .add(MessageReason::class.java, FallbackEnumAdapter.create(MessageReason::class.java).withUnknownFallback(MessageReason.Unknown))
            .add(UUIDAdapter())
            .add(URIAdapter())
            .add(MessageTimestampsAdapter())
            .add(ApiTypeAdapterFactory())
            .build()
    } else {
        Moshi.Builder().add(ApiTypeAdapterFactory()).build()
    }
}
