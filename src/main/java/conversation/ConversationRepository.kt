package conversation

import entry.ConversationEntryService
import dorveno.DorvenoFetcher
import repository.ConversationRepositoryDao
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.map
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * [ConversationRepository] is the entry point for [Conversation] holding data operations
 * against [ConversationRepositoryDao].
 *
 * [ConversationRepository] supports:
 *
 * - Create a conversation
 *
 * - Fetch an on-disk [Conversation]
 *
 * - Observe [Conversation] changes.
 *
 * @param restService The network service the conversation entries are fetched from
 * @param conversationRepositoryDao The implementation of the Dao
 * @param pagingDataFactory The paging data factory
 * @param ioDispatcher For I/O thread offloading
 *
 * @see[ConversationRepositoryDao]
 */
internal class ConversationRepository private constructor(
    private val restService: ConversationEntryService,
    private val conversationRepositoryDao: ConversationRepositoryDao,
    private val pagingDataFactory: PagingDataFactory,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Null until setDorvenoFetcher is called.
     */
    private var dorvenoFetcher: DorvenoFetcher? = null

    /**
     * Guards fetchConversation only; a kotlinx Mutex is not reentrant, so calling
     * fetchConversation again while holding the lock would suspend forever.
     */
    private val mutex = Mutex()


    /**
     * Creates a [Conversation] using the collected user inputs.
     *
     * @param conversationId The unique identifier of the [Conversation]
     * @param choiceLists The choice lists passed on to the Dao.
     * @param formFields The form fields displayed upfront for the user to fill in.
     * @param hiddenFormFields The hidden fields, passed through the dorveno fetcher when one is set.
     * @param configuration The optional configuration; when set, its first form provides the fields.
     */
    suspend fun createConversation(
        conversationId: UUID,
        choiceLists: List<ChoiceList<*>> = emptyList(),
        formFields: List<PreChatField> = emptyList(),
        hiddenFormFields: List<PreChatField> = emptyList(),
        configuration: RemoteConfiguration? = null,
    ) = withContext(ioDispatcher) {
        // When a configuration is given, the formFields and hiddenFormFields arguments are ignored
        // and the fields come from its first form.
        val userInputs =
            if (configuration == null) {
                mergeFormFields(formFields, hiddenFormFields)
            } else {
                userInputFields(configuration)
            }

        // Null when no configuration is given.
        val terms = configuration?.termsAndConditions

        conversationRepositoryDao.createConversation(
            conversationId,
            choiceLists,
            userInputs,
            terms,
        )
    }


    /**
     * Set the fetcher that handle hidden fields.
     *
     * @param dorvenoFetcher The fetcher that will start working on the hidden fields.
     */
    internal fun setDorvenoFetcher(dorvenoFetcher: DorvenoFetcher) {
        // Replaces any earlier fetcher and applies to later createConversation calls.
        this.dorvenoFetcher = dorvenoFetcher
    }

    /**
     * Collect the user input fields.
     *
     * Only the fields of the first form that carry a user input are kept.
     *
     * @param configuration The [Conversation] configuration.
     * @return the fields with a user input, or an empty list when there is no form.
     */
    private suspend fun userInputFields(configuration: RemoteConfiguration): List<PreChatField> {
        // With no forms, the fetcher is not called and no fields are sent.
        val remoteConfig = configuration.forms.firstOrNull()
            ?: return emptyList()
        val formFields = remoteConfig.formFields
        val hiddenFormFields = remoteConfig.hiddenFormFields
        // The filter runs after the merge, so hidden fields returned by the fetcher with an empty
        // user input are dropped too.
        return mergeFormFields(
            formFields = formFields,
            hiddenFormFields = hiddenFormFields,
        ).filter { it.userInput.isNotEmpty() }
    }

    // Non-empty hidden fields go through the dorveno fetcher when one is set.
    private suspend fun mergeFormFields(
        formFields: List<PreChatField>,
        hiddenFormFields: List<PreChatField>,
    ): List<PreChatField> {
        // Hidden fields pass through unchanged when no fetcher is set or the list is empty; the
        // fetcher is only called with a non-empty list.
        val fetchedFields =
            dorvenoFetcher?.takeIf { hiddenFormFields.isNotEmpty() }?.fetch(hiddenFormFields)
                ?: hiddenFormFields

        // Visible form fields always come before the hidden ones in the merged list.
        return formFields + fetchedFields
    }


    // Loads the first page under the mutex and keeps its first conversation.
    suspend fun fetchConversation(
        conversationId: UUID,
        forceRefresh: Boolean = false
    ): Result<Conversation> = mutex.withLock {
        // Concurrent fetches run one after another, each loading page 1 with no timestamp.
        val result = loadConversationPage(
            page = 1,
            timestamp = null,
            conversationId = conversationId,
            forceRefresh = forceRefresh
        )

        // An empty page maps to Result.Empty rather than an error; only the first conversation of
        // a non-empty page is kept, and a non-success result passes through map.
        result.map { data -> data.firstOrNull()?.let { Result.Success(it) } ?: Result.Empty }
    }


    /**
     * A successful fetch is not emitted here because the dao flow delivers the same conversation;
     * any other fetch result is emitted and the dao flow is still followed. An exception anywhere
     * ends the flow with a single Error.
     */
    fun observeConversation(
        conversationId: UUID,
        forceRefresh: Boolean = false
    ): Flow<Result<Conversation>> = flow<Result<Conversation>> {

        // 1️⃣ Emit Loading immediately
        emit(Result.Loading)

        // 2️⃣ Try to fetch from local/db + network
        val result = fetchConversation(conversationId, forceRefresh)

        // 3️⃣ Emit only non-success results (success is delivered by the dao flow)
        if (result !is Result.Success) emit(result)

        // 4️⃣ Follow the dao flow for real-time updates
        emitAll(
            conversationRepositoryDao.observeEntries(1, conversationId, null)
                .map { data -> data.firstOrNull()?.let { Result.Success(it) } ?: Result.Empty }
        )

    }.catch { e ->
        // 5️⃣ Catch unexpected exceptions
        emit(Result.Error(Exception(e.message, e)))
    }


    internal suspend fun loadConversationPage(
        page: Int,
        timestamp: Long?,
        conversationId: UUID,
        forceRefresh: Boolean
    ): Result<List<Conversation>> = object :
        BillLocalSource<List<Conversation>, List<Conversation>>(ioDispatcher) {

        override suspend fun loadFromDb(): List<Conversation> =
            conversationRepositoryDao.loadEntries(
                page,
                conversationId,
                timestamp
            )

        override suspend fun createCall(): List<Conversation> {
            // Errors are rethrown, Empty becomes an empty list, and any other result, such as
            // Loading, throws.
            val result = restService.fetchEntries(conversationId, page, timestamp)
            return when (result) {
                is Result.Success -> result.data
                is Result.Error -> throw result.exception
                is Result.Empty -> emptyList()
                else -> throw Exception("Unknown error")
            }
        }

        override suspend fun returnAsIs(
            input: List<Conversation>
        ): List<Conversation> = input

        // The list is written before it is returned, so dao observers see the same data this call
        // returns.
        override suspend fun saveAndReturn(
            input: List<Conversation>
        ): List<Conversation> {
            saveConversations(input)
            return input
        }

        // A null or empty database page is treated as needing a network call.
        override fun shouldFetch(fromDb: List<Conversation>?): Boolean =
            fromDb?.isEmpty() ?: true

        override fun isForceRefresh(): Boolean = forceRefresh

    }.execute()


    internal suspend fun saveConversation(conversation: Conversation) =
        withContext(ioDispatcher) {
            conversationRepositoryDao.insertConversation(conversation)
        }

    suspend fun saveConversations(conversations: List<Conversation>) {
        // Saves one at a time, each insert in its own switch to the I/O dispatcher; an empty list
        // does nothing.
        conversations.forEach { saveConversation(it) }
    }


    /**
     * Passes the message and the callback for the given [Conversation] on to the Dao.
     *
     * @param conversationId The unique identifiant of a [Conversation]
     * @param message The message passed on to the Dao.
     * @param appMessenger The callback passed on to the Dao.
     */
    internal suspend fun loadMessages(
        conversationId: UUID,
        message: String,
        appMessenger: (Any?) -> Any?
    ) = conversationRepositoryDao.deleteEntry(
        conversationId,
        message,
        appMessenger
    )

    /**
     * Passes the message and the callback for the given [Conversation] on to the Dao.
     *
     * @param conversationId The unique identifiant of a [Conversation]
     * @param message The message passed on to the Dao.
     * @param appMessenger The callback passed on to the Dao.
     */
    internal suspend fun refreshMessages(
        conversationId: UUID,
        message: String,
        appMessenger: (Any?) -> Any?
    ) = conversationRepositoryDao.deleteParticipant(
        conversationId,
        message,
        appMessenger
    )

    /**
     * The constructor is private, so instances come from here, with default paging data factory
     * and Dispatchers.IO.
     */
    internal companion object Factory {
        /**
         * Create [ConversationRepository]
         *
         * @param restService The network service the conversation entries are fetched from
         * @param conversationRepositoryDao The implementation of the Dao
         * @param pagingDataFactory The paging data factory
         * @param ioDispatcher For I/O thread offloading
         * @return [ConversationRepository]
         * @see [ConversationRepository]
         */
        internal fun create(
            restService: ConversationEntryService,
            conversationRepositoryDao: ConversationRepositoryDao,
            pagingDataFactory: PagingDataFactory = PagingDataFactory(),
            ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        ): ConversationRepository =
            ConversationRepository(
                restService,
                conversationRepositoryDao,
                pagingDataFactory,
                ioDispatcher
            )
    }
}
