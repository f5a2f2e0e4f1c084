package app.accounts.convert

import android.content.Context
import android.net.Uri
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import core.ConversationService
import util.InstanceHolder
import util.ThrottledAction

/**
 * With a private constructor, instances come only from the companion InstanceHolder.
 */
internal class ConversationActions private constructor(
    /**
     * The [ConversationService] that performs each action.
     */
    private val service: ConversationService,
) {
    private val optionItemAction =
        ThrottledAction.create(100L) { item: OptionItem ->
            service.sendOptionItem(item)
        }

    private val textAction =
        ThrottledAction.create(100L) { text: String ->
            service.sendText(text)
        }

    private val formMessageAction =
        ThrottledAction.create(100L) { message: Message.FormMessage ->
            service.sendFormMessage(message)
        }

    private val resetAction =
        ThrottledAction.create(100L) { _: Unit ->
            service.sendReset()
        }

    /**
     * Context and Uris travel as one Pair because each action's lambda takes a single argument.
     */
    private val uploadFilesAction =
        ThrottledAction.create(100L) { (context, uris): Pair<Context, List<Uri>> ->
            Result.Success(
                withContext(Dispatchers.Main) {
                    // Uris are processed concurrently, and awaitAll returns their results in input
                    // order. An empty list gives Success(emptyList()). If one child throws,
                    // awaitAll rethrows and the remaining siblings are cancelled.
                    uris.map { uri ->
                        async {
                            processUriFile(context, uri)
                        }
                    }.awaitAll()
                },
            )
        }

    /**
     * A null configuration always falls back to submitEntryDefault.
     */
    private val entryAction =
        ThrottledAction.create(100L) { (entry, configuration): Pair<ConversationEntry, RemoteConfiguration?> ->
            configuration?.let { service.submitEntry(entry, it) } ?: service.submitEntryDefault(entry)
        }

    /**
     * Sends a reset action.
     *
     * This function is a suspend function intended for coroutine use.
     */
    suspend fun sendReset(): Result<Any> {
        return resetAction.execute(Unit)
    }

    /**
     * Submits a [ConversationEntry] to the [ConversationService] based on a given [RemoteConfiguration].
     * If there is no configuration provided, or submitting with it gives no result, the default submitter
     * action is performed.
     *
     * This function is a suspend function intended for coroutine use.
     *
     * @param entry the [ConversationEntry] to request
     * @param configuration the optional [RemoteConfiguration] to submit with
     */
    suspend fun submitEntry(
        entry: ConversationEntry,
        configuration: RemoteConfiguration? = null,
    ): Result<Any> {
        return entryAction.execute(Pair(entry, configuration))
    }

    /**
     * Uploads a list of [Uri] files for processing.
     *
     * This function is a suspend function intended for coroutine use.
     *
     * @param context the [Context] of the request
     * @param uris a list of [Uri] file[s] to upload and process
     */
    suspend fun uploadFiles(
        context: Context,
        uris: List<Uri>,
    ): Result<Any> {
        return uploadFilesAction.execute(Pair(context, uris))
    }

    /**
     * Sends a [Message.FormMessage].
     *
     * This function is a suspend function intended for coroutine use.
     *
     * @param message the form input message payload
     */
    suspend fun sendFormMessage(message: Message.FormMessage): Result<Any> {
        return formMessageAction.execute(message)
    }

    /**
     * Sends text.
     *
     * This function is a suspend function intended for coroutine use.
     *
     * This function allows users to send text input from the user to the invoked [ConversationService].
     *
     * @param text text to submit to the [ConversationService]
     */
    suspend fun sendText(text: String): Result<Any> {
        return textAction.execute(text)
    }

    /**
     * Sends an [OptionItem] action.
     *
     * This function is a suspend function intended for coroutine use.
     *
     * @param item the [OptionItem] payload
     */
    suspend fun sendOptionItem(item: OptionItem): Result<Any> {
        return optionItemAction.execute(item)
    }

    /**
     * This method processes a file located at a given [Uri] and attempts to convert it into a [File].
     * If the conversion is successful, a file whose extension starts with "PDF" is handed to the
     * [ConversationService] service's [ConversationService.uploadPdf] method, any other file to its
     * [ConversationService.uploadFile] method.
     *
     * If the file cannot be found, a [Result.Error] is returned.
     *
     * @param context the [Context] of the operation
     * @param uri the [Uri] of the file to be processed
     */
    private suspend fun processUriFile(
        context: Context,
        uri: Uri,
    ): Result<Any> =
        withContext(Dispatchers.Default) {
            // A missing file yields an Error for this Uri only. The other Uris in the same upload
            // still run.
            val file =
                context.uriToFile(uri)
                    ?: return@withContext Result.Error(
                        Exception("File not found"),
                    )

            // Extensions are upper-cased with Locale.ROOT so the match ignores the device locale.
            // Because the test is startsWith, "Pdf" and "pdfx" both go to uploadPdf, while "txt"
            // or a name with no extension goes to uploadFile.
            return@withContext if (file.extension.uppercase(Locale.ROOT).startsWith("PDF")
            ) {
                service.uploadPdf(file)
            } else {
                service.uploadFile(file)
            }
        }

    internal companion object :
        InstanceHolder<ConversationActions, ConversationService>(
            { ConversationActions(it) },
        )
}
