package app.conversation.repository

import androidx.room.withTransaction

import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant

import gk.DatabaseFormOptionItemCrossRef as FormOptionItemCrossRef
import gk.DatabaseItemWithInteractionsCrossRef as ItemWithInteractionsCrossRef
import gk.DatabaseOptionItemCrossRef as OptionItemCrossRef
import gk.DatabaseEntriesParticipantCrossRef as EntriesParticipantCrossRef
import gk.DatabaseConversationEntryParticipantCrossRef as ConversationEntryParticipantCrossRef
import app.database.crossref2.InputValueOptionCrossRef

import app.database3.DatabaseCarousel
import app.database3.DatabaseItemWithInteractions

import forms.mapping.FormMapper
import forms.mapping.ClientMenuFilter
import forms.mapping.AttachmentMapper
import forms.mapping.WebViewMapper

import entries.EntryMapper
import app.conversation.mapping.ParticipantMapper

import events.ClientMenuEntity
import entries.RoutingResultEntity
import entries.RoutingWorkResultEntity
import entries.UnknownEntryEntity

import entity.InputEntity

import messages.MessageMapper

import participants.ParticipantChangeMapper

import responses.FormResponseEntity

import webview.WebViewTemplate

import java.util.UUID

/**
 * Core repository for all [ConversationEntry] persistence operations.
 *
 * Responsible for writing and reading conversation entries, participants, form data, menus,
 * attachments, rich links, webviews, routing state, and paged entry lists using Room.
 *
 * Use the [create] factory method to obtain an instance.
 */
class ConversationEntryRepository private constructor(
    private val database: CoreDatabase,
    private val conversationDao: ConversationRepository,
) {
    companion object Factory {
        /**
         * Creates a new [ConversationEntryRepository] backed by [dbInstance].
         *
         * @param dbInstance           The [CoreDatabase] to read from and write to.
         * @param conversationRepositoryDao  The [ConversationRepository] DAO used to
         *   provision conversation records before entries are inserted.
         * @return A fully initialized [ConversationEntryRepository].
         */
        fun create(
            dbInstance: CoreDatabase,
            conversationRepositoryDao: ConversationRepository,
        ): ConversationEntryRepository = ConversationEntryRepository(dbInstance, conversationRepositoryDao)
    }

    // ── Participant collection ────────────────────────────────────────────

    /**
     * Extracts all [CoreParticipant]s referenced by [entry], including the primary sender
     * and any participants added or changed when [entry] carries a [EntryPayload.ParticipantChangedPayload].
     *
     * This list is provisioned into the database by [ConversationRepository.createConversation]
     * before entry insertion.
     *
     * @param entry The conversation entry to extract participants from.
     * @return An immutable list of [CoreParticipant] instances.
     */
    private fun collectParticipants(entry: ConversationEntry): List<CoreParticipant> {
        // This cast throws ClassCastException for a sender that is not a CoreParticipant, which
        // aborts the whole insertEntry transaction. The copied sender takes senderDisplayName from
        // the entry, not from the participant object.
        val sender = (entry.sender as CoreParticipant).copy(displayName = entry.senderDisplayName)
        val extraParticipants =
            when (val payload = entry.payload) {
                is EntryPayload.ParticipantChangedPayload ->
                    payload.entries.map { changed ->
                        changed.participant.copy(displayName = changed.displayName)
                    }
                else -> emptyList()
            }
        // The sender always comes first. Duplicates are not removed, so a changed participant who
        // is also the sender appears twice.
        return listOf(sender) + extraParticipants
    }

    // ── Form / input option helpers ──────────────────────────────────────

    /**
     * Persists a single form [Input] and, when it carries option items,
     * also persists those options and the associated [FormOptionItemCrossRef] row.
     *
     * @param sectionId   The database ID of the [InputSection] the [input] belongs to.
     * @param input       The [Input] to persist (form field definition from the backend).
     */
    private suspend fun persistInputOptions(
        sectionId: Long,
        input: Input,
    ) {
        when (val entry = FormMapper.toInputEntry(input, sectionId)) {
            is InputEntity.Text -> database.L().processValue(entry)
            is InputEntity.Select -> database.p().processValue(entry)
            is InputEntity.Picker -> database.N().processValue(entry)
        }
        // Only select and picker inputs carry option items. Every other input kind yields null and
        // stores just its input row.
        val optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>? =
            when (input) {
                is Input.SelectInput -> input.optionItems
                is Input.OptionPickerInput -> input.optionItems
                else -> null
            }
        // Only a null list skips this block. An empty option list still writes the
        // FormOptionItemCrossRef row, with no option rows.
        optionItems?.let { items ->
            val crossRef = FormOptionItemCrossRef(parentSectionId = sectionId)
            // The options take their parent ID from the cross-ref built just above, so options and
            // cross-ref share one key.
            val formOptions = FormMapper.toFormOptions(items, crossRef.parentSectionId)
            database.F().processAll(formOptions)
            database.w().processValue(crossRef)
        }
    }

    // ── Message payload dispatch ─────────────────────────────────────────

    /**
     * Persists all sub-structures of a [EntryPayload.MessagePayload]:
     * carousel items, menus, selections, attachments, rich links, webviews,
     * forms, inputs, and form responses.
     *
     * @param entryId      The entry's unique ID.
     * @param messagePayload The [EntryPayload.MessagePayload] to decompose and store.
     */
    private suspend fun processMessagePayload(
        entryId: String,
        messagePayload: EntryPayload.MessagePayload,
    ) {
        // The message row is written for every message format, including the formats that fall
        // through to the empty else branch. Every sub-row below is keyed by entryId.
        database.C().processValue(MessageMapper.toDatabaseMessage(entryId, messagePayload))
        when (val messageFormat = messagePayload.abstractMessage.content) {
            is ChoicesFormat.CarouselFormat -> {
                // The carousel row is keyed by entryId, the same value each item below uses as
                // carouselId.
                database.h().processValue(DatabaseCarousel(entryId))
                database.g().processAll(
                    AttachmentMapper.toCarouselImages(
                        carouselAttachments = messageFormat.images,
                        parentId = entryId,
                    ),
                )
                // Each item's generated ID, returned by the insert, seeds its cross-ref. The item
                // must therefore be inserted before its options and cross-ref are built.
                messageFormat.items.forEach { carouselInteraction ->
                    val itemId =
                        database.B().processValue(
                            DatabaseItemWithInteractions(
                                carouselId = entryId,
                                titleText = carouselInteraction.titleItem.title,
                                summaryText = carouselInteraction.titleItem.subTitle,
                                imageId = carouselInteraction.titleItem.imageId,
                            ),
                        )
                    val crossRef = ItemWithInteractionsCrossRef(itemId = itemId)
                    // Each interaction option carries the carousel item's title item as well as
                    // its own, so an option stays tied to the card it came from.
                    val menuOptions =
                        carouselInteraction.interactionItems.map { menuOption ->
                            OptionItem.TypedOptionItem.TitleOptionItem(
                                menuOption.optionId,
                                crossRef.parentId,
                                menuOption.titleItem,
                                carouselInteraction.titleItem,
                            )
                        }
                    database.F().processAll(
                        ClientMenuFilter.toMenuOptions(
                            parentId = crossRef.parentId,
                            optionItems = menuOptions,
                            menuType = ChoicesFormat.ChoicesFormatType.Carousel,
                        ),
                    )
                    // The cross-ref is written after the options that use its parentId as their
                    // parent.
                    database.A().processValue(crossRef)
                }
            }

            is ChoicesFormat ->
                database.F().processAll(
                    ClientMenuFilter.toMenuOptions(
                        parentId = entryId,
                        optionItems = messageFormat.optionItems,
                        menuType = messageFormat.formatType,
                    ),
                )

            is ChoicesResponseFormat.ChoicesResponseSelectionsFormat ->
                database.E().processAll(
                    messageFormat.selectedOptions.map { selected ->
                        OptionItemCrossRef(
                            entryId,
                            selected.optionId,
                        )
                    },
                )

            is StaticContentFormat.AttachmentsFormat ->
                database.g().processAll(
                    AttachmentMapper.toAttachments(
                        parentId = entryId,
                        attachments = messageFormat.attachments,
                    ),
                )

            is StaticContentFormat.RichLinkFormat ->
                database.I().processValue(
                    AttachmentMapper.toRichLink(
                        parentId = entryId,
                        imageAttachment = messageFormat.image,
                        linkItem = messageFormat.linkItem,
                    ),
                )

            is StaticContentFormat.WebViewFormat -> {
                val webView = messageFormat.templatedWebView
                // The template is prepared only when it is a WebViewTemplate, and before toWebView
                // reads messageFormat. Other template types are mapped as they are.
                if (webView is WebViewTemplate) {
                    webView.prepare()
                }
                database.P().processValue(
                    WebViewMapper.toWebView(
                        entryId = entryId,
                        webViewContent = messageFormat,
                    ),
                )
            }

            is FormFormat.InputsFormat -> {
                database.v().processValue(
                    FormMapper.toForm(
                        inputsFormat = messageFormat,
                        entryId = entryId,
                    ),
                )
                // Each section's generated ID links its input. Only SingleInputSection stores an
                // input; other section kinds store only the section row.
                messageFormat.sections.forEach { section ->
                    val sectionId =
                        database.M().processValue(
                            FormMapper.toSection(
                                inputSection = section,
                                formId = entryId,
                            ),
                        )
                    if (section is InputSection.SingleInputSection) {
                        persistInputOptions(sectionId, section.input)
                    }
                }
            }

            is FormResponseFormat.InputsFormResponseFormat -> {
                database.z().processValue(
                    FormMapper.toFormResponse(
                        inputsFormatResponse = messageFormat,
                        entryId = entryId,
                    ),
                )
                // The generated value ID keys the option cross-refs. For each value, the value row
                // must be written before those rows.
                messageFormat.inputValues.forEach { inputValue ->
                    val inputValueId =
                        database.u().processValue(
                            FormMapper.toInputValue(
                                inputValue = inputValue,
                                formId = entryId,
                            ),
                        )
                    // Only selected-option values write cross-refs. An empty selection calls
                    // processAll with an empty list.
                    if (inputValue is InputValue.SelectedOptionsInputValue) {
                        database.x().processAll(
                            inputValue.selectedOptions.map {
                                InputValueOptionCrossRef(
                                    inputValueId,
                                    it.optionId,
                                )
                            },
                        )
                    }
                }
            }

            is FormResponseFormat.ResultFormResponseFormat ->
                database.withTransaction {
                    // The response row stores the result type and null for its third field. Error
                    // or record rows then follow, keyed by the same entryId.
                    database.z().processValue(
                        FormResponseEntity(
                            entryId,
                            messageFormat.result.resultType,
                            null,
                        ),
                    )
                    // A result that is neither an error nor a records result stores only the
                    // response row.
                    when (val result = messageFormat.result) {
                        is FormResult.FormErrorResult ->
                            database.t().processAll(
                                result.errors.map { error ->
                                    FormMapper.toFormError(
                                        inputError = error,
                                        formId = entryId,
                                    )
                                },
                            )

                        is FormResult.FormRecordsResult ->
                            database.y().processAll(
                                result.records.map { record ->
                                    FormMapper.toRecordResult(
                                        keyValueRecord = record,
                                        formId = entryId,
                                    )
                                },
                            )
                    }
                }

            else -> {}
        }
    }

    // ── Participant changes payload ──────────────────────────────────────

    /**
     * Persists all entries within an [EntryPayload.ParticipantChangedPayload],
     * including participant change records, participant records, cross-references, and any
     * associated menu data.
     *
     * @param parentId             The [ConversationEntry.entryId] that owns these changes.
     * @param participantsChangedPayload The [EntryPayload.ParticipantChangedPayload] to persist.
     * @return A list of database IDs of the participant change rows inserted.
     */
    private suspend fun saveParticipantChanges(
        parentId: String,
        participantsChangedPayload: EntryPayload.ParticipantChangedPayload,
    ): List<Long> =
        database.withTransaction {
            // The IDs are returned in the same order as the payload's entries. An empty entries
            // list writes nothing and returns an empty list.
            val entryParticipantIds = mutableListOf<Long>()
            participantsChangedPayload.entries.forEach { changedEntry ->
                val participantChangeId =
                    database.s().processValue(
                        ParticipantChangeMapper.toParticipantChange(parentId = parentId, participantEntry = changedEntry),
                    )
                // The participant's display name is replaced by the one on the change entry. This
                // matches what collectParticipants provisioned.
                database.G().processValue(
                    ParticipantMapper.toDatabaseParticipant(changedEntry.participant)
                        .copy(displayName = changedEntry.displayName),
                )
                database.r().processValue(
                    EntriesParticipantCrossRef(
                        participantChangeId,
                        changedEntry.participant.subject,
                    ),
                )
                // The menu and its options are keyed by the parent entry ID, not by the change
                // row. Every changed entry with menu metadata therefore writes under the same
                // parentId.
                changedEntry.menuMetadata?.let { menuMetaData ->
                    database.k().insert(
                        ClientMenuEntity(menuId = parentId),
                    )
                    database.F()
                        .processAll(
                            ClientMenuFilter.toMenuOptions(
                                parentId = parentId,
                                optionItems = menuMetaData.optionItems,
                                menuType = ChoicesFormat.ChoicesFormatType.Buttons,
                            ),
                        )
                }
                entryParticipantIds.add(participantChangeId)
            }
            entryParticipantIds
        }

    // ── Routing payload helpers ──────────────────────────────────────────

    /**
     * Persists an [EntryPayload.RoutingResultPayload] and records its association with [entryId].
     *
     * @param entryId              The ID of the [ConversationEntry] that carries this payload.
     * @param routingResultPayload The payload to persist.
     */
    private suspend fun saveRoutingResult(
        entryId: String,
        routingResultPayload: EntryPayload.RoutingResultPayload,
    ) {
        database.J().processValue(
            RoutingResultEntity(
                id = routingResultPayload.id,
                recordId = routingResultPayload.recordId,
                failureType = routingResultPayload.failureType,
                routingType = routingResultPayload.routingType,
                failureReason = routingResultPayload.failureReason,
                estimatedWaitTime = routingResultPayload.estimatedWaitTime,
                parentEntryId = entryId,
            ),
        )
    }

    /**
     * Persists an [EntryPayload.RoutingWorkResultPayload] and records its association with [entryId].
     *
     * @param entryId                   The ID of the [ConversationEntry] that carries this payload.
     * @param routingWorkResultPayload  The payload to persist.
     */
    private suspend fun saveRoutingWorkResult(
        entryId: String,
        routingWorkResultPayload: EntryPayload.RoutingWorkResultPayload,
    ) {
        database.K().processValue(
            RoutingWorkResultEntity(
                id = routingWorkResultPayload.id,
                workType = routingWorkResultPayload.workType,
                parentEntryId = entryId,
            ),
        )
    }

    /**
     * Persists an [EntryPayload.UnknownEntryPayload].
     *
     * @param entryId       The ID of the [ConversationEntry] that carries this payload.
     * @param unknownEntry  The payload to persist.
     */
    private suspend fun saveUnknownPayload(
        entryId: String,
        unknownEntry: EntryPayload.UnknownEntryPayload,
    ) {
        database.O().processValue(
            UnknownEntryEntity(
                id = unknownEntry.id,
                parentEntryId = entryId,
            ),
        )
    }

    // ── Payload dispatch ─────────────────────────────────────────────────

    /**
     * Routes [entryPayload] to the appropriate persistence helper based on its type.
     *
     * [EntryPayload.ParticipantChangedPayload] returns the list of database IDs from
     * [saveParticipantChanges]; the other handled payloads return a single-element list
     * containing [Unit], and any other payload type returns an empty list.
     *
     * @param entryId      The ID of the [ConversationEntry] that carries [entryPayload].
     * @param entryPayload The typed payload to persist.
     * @return A list of result objects from sub-payload processing (may be empty).
     */
    private suspend fun dispatchPayload(
        entryId: String,
        entryPayload: EntryPayload,
    ): List<Any> {
        // A non-empty result only marks a handled payload type; the Unit elements carry no data.
        // Any other payload type writes nothing beyond the entry row and returns an empty list.
        return when (entryPayload) {
            is EntryPayload.MessagePayload -> {
                processMessagePayload(
                    entryId = entryId,
                    messagePayload = entryPayload,
                )
                listOf(Unit)
            }
            is EntryPayload.RoutingResultPayload -> {
                saveRoutingResult(
                    entryId = entryId,
                    routingResultPayload = entryPayload,
                )
                listOf(Unit)
            }
            is EntryPayload.RoutingWorkResultPayload -> {
                saveRoutingWorkResult(
                    entryId = entryId,
                    routingWorkResultPayload = entryPayload,
                )
                listOf(Unit)
            }
            is EntryPayload.ParticipantChangedPayload ->
                saveParticipantChanges(entryId, entryPayload)
            is EntryPayload.UnknownEntryPayload -> {
                saveUnknownPayload(
                    entryId = entryId,
                    unknownEntry = entryPayload,
                )
                listOf(Unit)
            }
            else -> listOf()
        }
    }

    // ── Public operations ────────────────────────────────────────────────

    /**
     * Returns a paged data source of entries for [conversationId], read from the
     * entry DAO of [database].
     *
     * @param conversationId The UUID of the conversation whose entries should be observed.
     * @return The paged data source.
     */
    fun observeConversation(conversationId: UUID) =
        database.m().readPagedList(conversationId)

    /**
     * Inserts a [ConversationEntry] into the database atomically and then invokes [callback].
     *
     * The insertion pipeline is:
     *  1. [ConversationRepository.createConversation] – provisions conversation and participant rows.
     *  2. [ConversationRepository.insertConversation] – inserts the conversation
     *     (only for [CoreConversationEntry] sub-types).
     *  3. [EntryMapper.toDatabaseEntry] – builds the entry row, which is then inserted.
     *  4. [ConversationEntryParticipantCrossRef] – links the sender to the entry.
     *  5. [dispatchPayload] – persists the entry's typed payload sub-structures.
     *  6. [callback] – caller-supplied side effects.
     *
     * @param entry    The [ConversationEntry] to persist.
     * @param secondaryIsNotificationEnabled Whether push notifications should be delivered for this entry.
     * @param callback A suspending lambda invoked inside the transaction after the payload
     *                 is persisted, receiving no arguments and returning no value.
     * @return The [ConversationEntry.entryId] of the inserted entry.
     */
    suspend fun insertEntry(
        entry: ConversationEntry,
        secondaryIsNotificationEnabled: Boolean,
        callback: suspend () -> Unit,
    ): String {
        // Every write below runs in one transaction, so an exception anywhere, including from
        // callback, rolls back the conversation, entry, cross-ref and payload rows together. The
        // order matters: participant rows are provisioned first so the sender cross-ref can
        // reference them, and the entry row is written before the payload rows keyed by its
        // entryId.
        return database.withTransaction {
            conversationDao.createConversation(
                entry.conversationId,
                collectParticipants(entry),
            )
            // Only CoreConversationEntry instances reach insertConversation. Other entry types
            // rely on createConversation alone.
            if (entry is CoreConversationEntry) {
                conversationDao.insertConversation(entry.conversationId, entry)
            }
            database.m().insertAll(
                EntryMapper.toDatabaseEntry(
                    entry = entry,
                    isNotificationEnabled = secondaryIsNotificationEnabled,
                ),
            )
            // The sender's subject is the participant key. The participant row for it was
            // provisioned by createConversation at the start of this transaction.
            database.n().processValue(
                ConversationEntryParticipantCrossRef(
                    entryId = entry.entryId,
                    participantId = entry.sender.subject,
                ),
            )
            // The list returned here is discarded; insertEntry always returns the entry's own ID.
            dispatchPayload(entry.entryId, entry.payload)
            // The callback runs inside the transaction. If it throws, the entry just inserted is
            // rolled back and the exception reaches the caller of insertEntry.
            callback()
            entry.entryId
        }
    }

    /**
     * Updates the metadata of the entry identified by [entryId].
     *
     * @param entryId  The entry to update.
     * @param metadata The new metadata string.
     * @param version  The version value passed to the update; may be null.
     */
    suspend fun updateEntryMetadata(
        entryId: String,
        metadata: String,
        version: Int?,
    ) = database.m().updateMetadata(entryId, metadata, version)

    /**
     * Updates the [ConversationEntryStatus] of the entry identified by [entryId].
     *
     * @param entryId The entry to update.
     * @param status  The new status.
     */
    suspend fun updateEntryStatus(
        entryId: String,
        status: ConversationEntryStatus,
    ) = database.m().updateStatus(entryId, status)

    /**
     * Updates the status of the entry identified by [entryId] and invokes [callback]
     * inside the same transaction. Returns the result of the status update.
     */
    suspend fun updateEntryStatusAndNotify(
        entryId: String,
        status: ConversationEntryStatus,
        callback: suspend () -> Unit,
    ) = database.withTransaction {
        // The status update and callback share one transaction, so a callback that throws also
        // reverts the status change.
        val updated =
            database.m().updateStatus(
                entryId,
                status,
            )
        callback()
        // The result of updateStatus is returned unchanged; the callback's own effects are not
        // reflected in it.
        updated
    }
}
