/*
 * Saves letter files through the file actions and loads letter content from a bundled JSON asset,
 * wrapping each outcome in a DataResult. Loading parses the asset text with a Gson instance that
 * has adapters for the java.time types, so date and time values in the JSON fill LocalDate,
 * LocalDateTime and LocalTime fields. Every failure path returns a GeneralError that carries no
 * cause.
 */
package app.letters

import app.documents.repository.LetterRepository
import app.files2.AssetTextReader
import app.files2.CacheFileActions
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure
import app.time.DateTimeProvider
import com.belrano.data.models.documents.BankLetterData
import com.belrano.data.network.deserializer.GsonLocalDateConverter
import com.belrano.data.network.deserializer.GsonLocalDateTimeDeserializer
import com.belrano.data.network.deserializer.GsonLocalTimeDeserializer
import com.google.gson.GsonBuilder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

class BankLetterRepositoryImpl(
    private val assetsReader: AssetTextReader,
    private val cacheFileActions: CacheFileActions,
    private val dateTimeProvider: DateTimeProvider,
) : LetterRepository {

    /**
     * All three adapters must be registered before create(). The built Gson instance is immutable,
     * so this one is reused for every load.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, GsonLocalDateTimeDeserializer())
        .registerTypeAdapter(LocalDate::class.java, GsonLocalDateConverter())
        .registerTypeAdapter(LocalTime::class.java, GsonLocalTimeDeserializer())
        .create()

    override suspend fun saveLetterFile(
        bytes: ByteArray,
        name: String
    ): DataResult<String> {
        // The current-millisecond prefix keeps repeated saves of one name apart. For example,
        // "Letter.PDF" saved at 1700000000000 becomes "1700000000000_letter.pdf". A null path is
        // treated as a failed write.
        val savedPath = cacheFileActions.writeFile(
            name = "${dateTimeProvider.currentTimeMillis}_${name.lowercase()}",
            folderName = "folder",
            bytes = bytes
        )
        return if (savedPath != null) {
            DataResult.Success(savedPath)
        } else {
            DataResult.Failure(DataError.GeneralError())
        }
    }

    override suspend fun loadLetter(): DataResult<BankLetterData> {
        val letterResult = assetsReader.readAssetText("BelranoLetters.json")
        if (letterResult.isFailure()) {
            return DataResult.Failure(DataError.GeneralError())
        }
        // This is reached only after a successful read, so getSuccessValue has text to parse here.
        val data = gson.fromJson(
            letterResult.getSuccessValue(),
            BankLetterData::class.java
        )
        return DataResult.Success(data)
    }

    override suspend fun saveLetterCopy(bytes: ByteArray, name: String): DataResult<Unit> {
        // The save reports only a Boolean, so success carries Unit. The name is passed as given,
        // without the time prefix or lowercasing that saveLetterFile applies.
        return if (cacheFileActions.saveToDownloads(name, bytes)) {
            DataResult.Success(Unit)
        } else {
            DataResult.Failure(DataError.GeneralError())
        }

    }
}
