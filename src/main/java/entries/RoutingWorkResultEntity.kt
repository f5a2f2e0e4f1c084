package entries

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType

/**
 * A row of the DatabaseRoutingWorkResult table: the routing work result payload of the entry [parentEntryId].
 */
data class RoutingWorkResultEntity(
    val id: String,
    val workType: RoutingWorkType,
    val parentEntryId: String
)
