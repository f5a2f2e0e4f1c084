/*
 * Stores and reads conversations in the Room-backed CoreDatabase and maps between database
 * entities and CoreConversation objects. Writes run inside database.withTransaction so their
 * related rows change together, and some take an onCommit callback that runs inside that same
 * transaction. Reads either return a mapped list once or expose Flows. The nested Flow and
 * collector pairs wrap the entity flow and change each emitted list, either into conversations or
 * into the first entity's timestamp. createConversation stores the conversation before it saves
 * the conversation's choice lists.
 */
package app.conversation.repository

import androidx.room.withTransaction
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import fk.ConversationEntity
import deployment.DeploymentRecord
import gk.DatabaseChoiceListCrossRef as ChoiceListCrossRef
import gk.DatabaseConversationParticipantCrossRef as ConversationParticipantCrossRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import conversation.update.ConversationInboundHighWatermarkUpdate
import conversation.update.ConversationOutboundHighWatermarkUpdate
import app.conversation.mapping.ConversationMapper
import app.conversation.mapping.ParticipantMapper
import app.conversation.mapping.DorveNoMapper
import java.util.Date
import java.util.UUID

/**
 * The constructor is private, so instances are only built through the companion's create.
 */
class ConversationRepository private constructor(
    private val configuration: Configuration,
    private val database: CoreDatabase
) : ConversationRepositoryApi {

  /**
   * A null entry id becomes Long.MAX_VALUE, so a query with no cursor starts from the top: null
   * gives 9223372036854775807, while 42 stays 42.
   */
  private val Long?.unwrapOrMax: Long get() = unboxOrDefault(Long.MAX_VALUE)

  private fun Long?.unboxOrDefault(defaultValue: Long): Long = this ?: defaultValue

  // Replaces the stored pre-chat fields of the conversation and saves the choice lists they reference.
  private suspend fun saveChoiceLists(conversationId: UUID, dorveNoFields: List<PreChatField>) = database.withTransaction {
    // Clearing first means fields that are missing from the new list are not kept from an earlier
    // save.
    database.dorveNoFieldRepository().clearDorveNoFields(conversationId)
    database.dorveNoFieldRepository().processAll(
      DorveNoMapper.toDorveNoFieldRecords(dorveNoFields, conversationId))
    // Only ChoiceListField entries get a cross reference and stored values; other field types are
    // saved only as field records.
    dorveNoFields.filterIsInstance<ChoiceListField>().forEach { choiceListField ->
      val choiceList = choiceListField.choiceList
      // The cross reference links the field name to the choice list id within this conversation.
      database.choiceListCrossRefRepository().processValue(
        ChoiceListCrossRef(choiceListField.name, choiceList.choiceListId, conversationId))
      database.choiceListValueRepository().processAll(
        DorveNoMapper.toChoiceListValueRecords(choiceList.choiceListValues, choiceList.choiceListId, conversationId))
    }
  }

  override fun observeEntries(
    limit: Int,
    conversationId: UUID?,
    entryId: Long?,
    reverseOrder: Boolean
  ): Flow<List<CoreConversation>> {
    // distinctUntilChanged drops a list equal to the previous one, so an unchanged query result is
    // not mapped again.
    val upstream = database.conversationListRepository().loadListAsFlow(
      limit,
      conversationId,
      entryId.unwrapOrMax,
      reverseOrder
    ).distinctUntilChanged()
    // Mapping happens for each emission, and only while the result is being collected.
    return EntryListFlow(upstream)
  }

  override suspend fun processUpdatedSince(
    conversationId: UUID,
    from: CoreConversationEntry,
    onCommit: (suspend () -> Unit)?
  ): Int {
    // An entry with no transcripted timestamp returns 0 without touching the database.
    val sequence = from.transcriptedTimestamp?.toLong() ?: return 0
    // Only message and participant-change payloads lead to a read; every other payload returns 0.
    return when (from.payload) {
      is EntryPayload.MessagePayload,
      is EntryPayload.ParticipantChangedPayload -> database.withTransaction {
        val count = database.conversationListRepository().readUpdatedSince(conversationId, sequence)
        // onCommit runs inside the transaction after the read, so an exception from it rolls the
        // transaction back.
        onCommit?.invoke()
        count
      }
      else -> 0
    }
  }

  override suspend fun createConversation(
    conversationId: UUID,
    choiceLists: List<ChoiceListField>,
    dorveNoFields: List<PreChatField>?,
    termsAndConditions: TermsAndConditions?
  ): CoreConversation {
    val api = configuration.developerName
    // sentAt is the current time in milliseconds only when pre-chat fields or terms are given;
    // when both are null it stays null.
    val sentAt = (dorveNoFields != null || termsAndConditions != null).takeIf { it }?.let { Date() }?.time
    return CoreConversation(
      conversationId,
      api,
      choiceLists,
      null,
      null,
      null,
      dorveNoFields,
      null,
      null,
      sentAt,
      termsAndConditions
    ).also { newConversation ->
      insertConversation(newConversation)
      // This runs after the insert and only when fields are non-null; an empty list still clears
      // any stored fields.
      newConversation.dorveNoFields?.let { fields ->
        saveChoiceLists(newConversation.identifier, fields)
      }
    }
  }

  override suspend fun getConversation(conversationId: UUID?): CoreConversation? {
    // Returns null when no row matches the id.
    return database.conversationListRepository().readById(conversationId)?.let { entity ->
      ConversationMapper.toCoreConversation(entity)
    }
  }

  override suspend fun fetchEntries(
    limit: Int,
    conversationId: UUID?,
    entryId: Long?,
    reverseOrder: Boolean
  ): List<CoreConversation> {
    // Uses the same cursor rule as observeEntries but queries once instead of returning a Flow.
    val conversations = database.conversationListRepository().loadList(limit, conversationId, entryId.unwrapOrMax, reverseOrder)
    return ConversationMapper.toCoreConversations(conversations)
  }

  override suspend fun insertConversation(conversation: Conversation): UUID {
      return database.withTransaction {
          // Only CoreConversation is accepted; any other Conversation fails this cast with
          // ClassCastException, which rolls the transaction back.
          val conv = conversation as CoreConversation
          // The existing record is read before any write, so the merge sees what was stored
          // earlier.
          val existingRecord = database.conversationListRepository().readById(conv.identifier)?.record

          // A deployment record built from the configuration is inserted on every call.
          database.entityDao().insert(DeploymentRecord(configuration.developerName, configuration.organizationId))

          val newRecord = ConversationMapper.toConversationRecord(conv)
          // The new record is merged with what is already stored for this conversation.
          val mergedRecord = existingRecord?.let { newRecord.mergeWith(it) } ?: newRecord
          database.conversationListRepository().processValue(mergedRecord)

          val participants = ParticipantMapper.toParticipantRecords(conv.participants)
          database.participantRepository().processAll(participants)

          // Builds one cross reference for each participant, pairing the conversation id with that
          // participant's subject.
          val crossRefs = participants.map { ConversationParticipantCrossRef(conv.identifier, it.subject) }
          database.participantCrossRefRepository().processAll(crossRefs)
          conv.identifier
      }
  }

  fun observeConversationTimestamp(conversationId: UUID): Flow<Long?> {
    // A limit of 1 with a Long.MAX_VALUE cursor watches at most one conversation entity.
    val upstream = database.conversationListRepository().loadListAsFlow(1, conversationId, Long.MAX_VALUE)
    return ConversationTimestampFlow(upstream)
  }

  suspend fun getLatestTimestamp(conversationId: UUID?): Long? {
    // Null when there is no row, or when the row has no details or entry.
    return database.conversationListRepository().readById(conversationId)?.details?.entry?.timestamp
  }

  fun observeParticipantTimestamp(conversationId: UUID): Flow<Long?> {
    val upstream = database.conversationListRepository()
      .loadListAsFlow(1, conversationId, Long.MAX_VALUE)
    // There is no distinctUntilChanged here, so every upstream emission reaches the collector even
    // if the timestamp has not changed.
    return ParticipantTimestampFlow(upstream)
  }

  suspend fun deleteEntry(
    entryId: UUID,
    entryUuid: String,
    onCommit: (suspend () -> Unit)?
  ): Int {
    // The write and onCommit share one transaction, so a failure in either undoes both.
    return database.withTransaction {
      val result = database.conversationListRepository().saveEntry(
        ConversationInboundHighWatermarkUpdate(entryId, entryUuid)
      )
      onCommit?.invoke()
      result
    }
  }

  suspend fun deleteParticipant(
    conversationId: UUID,
    participantId: String,
    onCommit: (suspend () -> Unit)?
  ): Int {
    return database.withTransaction {
      // As in deleteEntry, the update and onCommit commit or roll back together.
      val result = database.conversationListRepository().saveEntries(
        ConversationOutboundHighWatermarkUpdate(conversationId, participantId)
      )
      onCommit?.invoke()
      result
    }
  }

  companion object {
    fun create(coreConfig: Configuration, dbInstance: CoreDatabase): ConversationRepository {
      return ConversationRepository(coreConfig, dbInstance)
    }
  }

  /**
   * Wrapping does nothing until collect is called; each collect starts a new collection of the
   * upstream.
   */
  class EntryListFlow(
    private val upstream: Flow<List<ConversationEntity>>
  ) : Flow<List<CoreConversation>> {
    override suspend fun collect(collector: FlowCollector<List<CoreConversation>>) {
      upstream.collect(EntryListCollector(collector))
    }
  }

  class EntryListCollector(
    private val downstream: FlowCollector<List<CoreConversation>>
  ) : FlowCollector<List<ConversationEntity>> {
    override suspend fun emit(value: List<ConversationEntity>) {
      val kConversationList = ConversationMapper.toCoreConversations(value)
      downstream.emit(kConversationList)
    }
  }

  class ParticipantTimestampFlow(
    private val upstream: Flow<List<ConversationEntity>>
  ) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
      upstream.collect(ParticipantTimestampCollector(collector))
    }
  }

  class ParticipantTimestampCollector(
    private val downstream: FlowCollector<Long?>
  ) : FlowCollector<List<ConversationEntity>> {
    override suspend fun emit(value: List<ConversationEntity>) {
      // Emits the first entity's participant timestamp, or null when the list is empty or any link
      // in the chain is null.
      downstream.emit(value.firstOrNull()?.participantDetails?.entry?.timestamp)
    }
  }

  class ConversationTimestampFlow(
    private val upstream: Flow<List<ConversationEntity>>
  ) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
      upstream.collect(TimestampCollector(collector))
    }
  }

  class TimestampCollector(
    private val downstream: FlowCollector<Long?>
  ) : FlowCollector<List<ConversationEntity>> {
    override suspend fun emit(value: List<ConversationEntity>) {
      // Same as the participant collector, but reads the conversation details entry timestamp.
      downstream.emit(value.firstOrNull()?.details?.entry?.timestamp)
    }
  }
}
