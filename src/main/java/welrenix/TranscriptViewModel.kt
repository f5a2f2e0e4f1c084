/*
 * Publishes a transcript image through a state flow. loadTranscript resets the flow to Loading,
 * then formats the entries, wraps them and draws them on the IO dispatcher. draw uses wrap to lay
 * out rows, and the flow ends in Empty, Success with the file, or Error when drawing or writing
 * throws.
 */
package welrenix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.accounts.convert.getDisplayText
import app.accounts.convert.getSenderName
import app.chatui.SMIGlobalState
import com.belrano.app.R
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import core.ConversationService
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The conversation's transcript: its entries that carry text, oldest first, each with its time and
 * sender, drawn under the title as one image file in the cache. Empty when no entry has text.
 */
class TranscriptViewModel(private val conversationClient: ConversationService) : ViewModel() {
    /**
     * Takes the conversation service from the global state's viewConfig.
     */
    constructor(globalState: SMIGlobalState) : this(globalState.viewConfig)

    private val transcriptState = MutableStateFlow<Result<File>>(Result.Loading)
    val transcript: StateFlow<Result<File>> = transcriptState.asStateFlow()

    /**
     * Each call launches its own coroutine, so overlapping calls both write the flow and the last
     * to finish sets its value.
     */
    fun loadTranscript(context: Context, title: String) = viewModelScope.launch {
        transcriptState.value = Result.Loading
        transcriptState.value = withContext(Dispatchers.IO) {
            val you = context.getString(R.string.smi_transcript_you)
            // asReversed flips the service's order without copying. mapNotNull drops every entry
            // whose display text is null.
            val lines = conversationClient.entries().asReversed().mapNotNull { entry ->
                entry.getDisplayText()?.let { text -> "${time.format(Date(entry.timestamp))} ${entry.senderName(you)}: $text" }
            }
            // When no line remains, no file is drawn or written.
            if (lines.isEmpty()) Result.Empty
            else try {
                // The file name is keyed by conversation id, so a later load of the same
                // conversation overwrites the earlier image.
                Result.Success(draw(title, lines, File(context.cacheDir, "transcript-${conversationClient.conversationId}.png")))
            } catch (e: Exception) {
                Result.Error(e)
            }
        }
    }

    /**
     * Entries from the local sender show the localized "you" string; all others use getSenderName.
     */
    private fun ConversationEntry.senderName(you: String): String = if (sender.isLocal) you else getSenderName()

    /** Draws the title and the lines, each wrapped to the page's width, on a white page. */
    private fun draw(title: String, lines: List<String>, file: File): File {
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = TITLE_SIZE; typeface = Typeface.DEFAULT_BOLD; color = Color.BLACK }
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = TEXT_SIZE; color = Color.DKGRAY }
        val width = PAGE_WIDTH - 2 * MARGIN
        // Appending "" after each line's rows leaves one blank row between messages and one after
        // the last.
        val rows = lines.flatMap { line -> wrap(line, textPaint, width) + "" }
        // Example: three one-row lines give 6 rows, so the height is 96 + 96 + 6 × 36 × 1.4 =
        // 494.4, truncated to 494 px.
        val height = (MARGIN * 2 + TITLE_SIZE * 2 + rows.size * TEXT_SIZE * LINE_HEIGHT).toInt()
        val bitmap = Bitmap.createBitmap(PAGE_WIDTH.toInt(), height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawText(title, MARGIN, MARGIN + TITLE_SIZE, titlePaint)
            // The first row's baseline is 48 + 96 + 50.4 = 194.4. With n rows, the last baseline
            // sits 48 px above the bitmap's bottom edge.
            rows.forEachIndexed { i, row -> drawText(row, MARGIN, MARGIN + TITLE_SIZE * 2 + (i + 1) * TEXT_SIZE * LINE_HEIGHT, textPaint) }
        }
        // use closes the stream even if compress throws, and the exception then becomes Error in
        // loadTranscript. PNG is lossless, so the quality value has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun wrap(text: String, paint: Paint, width: Float): List<String> {
        val rows = ArrayList<String>()
        var rest = text
        while (rest.isNotEmpty()) {
            // breakText returns how many characters fit. coerceAtLeast(1) makes every pass consume
            // at least one character, even when a single glyph is wider than the page, so the loop
            // ends.
            val count = paint.breakText(rest, true, width, null).coerceAtLeast(1)
            // Breaks at the last space that fits, unless the row is one long word.
            val cut = if (count < rest.length) rest.lastIndexOf(' ', count).takeIf { it > 0 } ?: count else count
            // Example: with "ab cd" and four characters fitting, lastIndexOf(' ', 4) is 2, the row
            // is "ab", and trimStart leaves "cd" for the next row.
            rows += rest.substring(0, cut).trimEnd()
            rest = rest.substring(cut).trimStart()
        }
        return rows
    }

    private companion object {
        const val PAGE_WIDTH = 1080f
        const val MARGIN = 48f
        const val TITLE_SIZE = 48f
        const val TEXT_SIZE = 36f
        const val LINE_HEIGHT = 1.4f
        /**
         * The getter builds a new formatter on each access, so concurrent loads never share one
         * SimpleDateFormat. Locale.US fixes the digits, and times use the device's default zone.
         */
        val time: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    }
}
