package app.chat.conversation

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import entity.ConversationEntityDetails
import model.SortDirection
import rest.ConversationEntryService
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import java.util.logging.Level
import java.util.logging.Logger

@OptIn(ExperimentalPagingApi::class)
class ConversationEntryRemoteMediator(
    private val conversationId: UUID,
    private val conversationEntryRepository: ConversationEntryRepository,
    private val restService: ConversationEntryService,
) : RemoteMediator<Long, ConversationEntityDetails>() {
    private val logger = Logger.getLogger(TAG)

    /**
     * Every start of paging runs a remote REFRESH, even when entries are already stored locally.
     */
    override suspend fun initialize(): InitializeAction {
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Long, ConversationEntityDetails>,
    ): MediatorResult {
        logger.log(Level.INFO, "Load type: $loadType Pages loaded: ${state.pages.size}")
        // REFRESH has no seed. Its null timestamp makes the query start without an anchor.
        val seedEntry =
            when (loadType) {
                LoadType.REFRESH -> {
                    null
                }

                // PREPEND anchors on the first non-deleted entry of the first loaded page. It is
                // fetched in Ascending order (see toSortDirection).
                LoadType.PREPEND -> {
                    findFirstEntry(state.pages)
                }

                // APPEND anchors on the last non-deleted entry of the last loaded page. It is
                // fetched in Descending order, the same as REFRESH.
                LoadType.APPEND -> {
                    findFirstEntryOfPages(state.pages)
                }
            }

        // If every loaded entry is deleted, or nothing is loaded yet, the timestamp is null and
        // the query runs like a REFRESH.
        val timestamp = seedEntry?.details?.timestamp
        val count =
            when (loadType) {
                // Only the first load uses initialLoadSize. PREPEND and APPEND each fetch pageSize
                // entries.
                LoadType.REFRESH -> {
                    state.config.initialLoadSize
                }

                else -> {
                    state.config.pageSize
                }
            }

        return queryEntries(timestamp, count, loadType)
    }

    /**
     * Searches the loaded pages in order and returns the first [ConversationEntityDetails] item
     * that is not deleted. Used as the seed for a [LoadType.PREPEND].
     *
     * @param pages list of loaded pages
     * @return [ConversationEntityDetails]
     */
    private fun findFirstEntry(pages: List<PagingSource.LoadResult.Page<Long, ConversationEntityDetails>>): ConversationEntityDetails? {
        for (page in pages) {
            // Deleted entries are never used as a seed.
            for (entry in page.data) {
                if (entry.details.isDeleted) continue
                return entry
            }
        }
        return null
    }

    /**
     * Searches the loaded pages backwards, from the last item of the last page, and returns the
     * first [ConversationEntityDetails] item that is not deleted. Used as the seed for a
     * [LoadType.APPEND].
     *
     * @param pages list of loaded pages
     * @return [ConversationEntityDetails]
     */
    private fun findFirstEntryOfPages(pages: List<PagingSource.LoadResult.Page<Long, ConversationEntityDetails>>): ConversationEntityDetails? {
        for (page in pages.reversed()) {
            for (entry in page.data.reversed()) {
                if (entry.details.isDeleted) continue
                return entry
            }
        }
        return null
    }

    /**
     * Ascending applies only to PREPEND. REFRESH and APPEND share Descending.
     */
    private fun toSortDirection(loadType: LoadType): SortDirection {
        return when (loadType) {
            LoadType.REFRESH, LoadType.APPEND -> {
                SortDirection.Descending
            }

            LoadType.PREPEND -> {
                SortDirection.Ascending
            }
        }
    }

    /**
     * Queries the [ConversationEntryService] for [Result] and when successful, persists the
     * [ConversationEntry] objects on [ConversationEntryRepository.persistEntries]
     *
     * @param timestamp the timestamp for pagination
     * @param count number of items to fetch
     * @param loadType determines which [SortDirection] should be provided
     * @return [MediatorResult]
     */
    private suspend fun queryEntries(
        timestamp: Long?,
        count: Int,
        loadType: LoadType,
    ): MediatorResult {
        // Any exception other than cancellation, including one from the repository, becomes
        // MediatorResult.Error rather than being rethrown.
        try {
            val direction = toSortDirection(loadType)
            logger.log(
                Level.INFO,
                "Querying entries - conversationId: $conversationId | timestamp: $timestamp | direction $direction",
            )
            return when (
                val result =
                    restService.getConversationEntries(
                        conversationId = conversationId,
                        recordCount = count,
                        timestamp = timestamp,
                        sortDirection = direction,
                    )
            ) {
                is Result.Success -> {
                    val entries = result.data
                    // entries.first() throws on an empty list. The catch below then turns that
                    // into an Error.
                    logger.log(
                        Level.INFO,
                        "Query Success response: entries found - ${entries.size} | start: ${
                            entries.first().timestamp
                        } | end: ${entries.last().timestamp}",
                    )
                    conversationEntryRepository.persistEntries(entries, isPending = false)
                    // A successful fetch never ends pagination. Only Result.Empty does.
                    MediatorResult.Success(endOfPaginationReached = false)
                }

                Result.Empty -> {
                    logger.log(
                        Level.INFO,
                        "Query Empty response",
                    )
                    MediatorResult.Success(endOfPaginationReached = true)
                }

                is Result.Error -> {
                    logger.log(
                        Level.WARNING,
                        "Query Error response: ${result.exception.message}",
                    )
                    MediatorResult.Error(result.exception)
                }

                else -> {
                    val error = MediatorResult.Error(Exception("Query unknown response"))
                    logger.log(
                        Level.WARNING,
                        error.throwable.message,
                    )
                    error
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.log(
                Level.WARNING,
                "MediatorError: ${e.message}",
            )
            return MediatorResult.Error(e)
        }
    }

    companion object {
        private val TAG = ConversationEntryRemoteMediator::class.java.name
    }
}
