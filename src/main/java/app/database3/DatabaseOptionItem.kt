/*
 * A Room table of options, keyed by optionId and linked to an item through parentId. optionValue
 * takes the title when it is not given.
 */
package app.database3

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat

@Entity
data class DatabaseOptionItem(
    @PrimaryKey
    val optionId: String,
    val title: String?,
    val type: MessageFormat.FormatType,
    val sortId: Int,
    val optionValue: String? = title,
    val parentId: String
)
