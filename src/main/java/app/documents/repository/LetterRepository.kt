package app.documents.repository

import app.result.DataResult
import com.belrano.data.models.documents.BankLetterData

/**
 * The device side of documents: the bank letter template and the files saved from downloads.
 */
interface LetterRepository {
    suspend fun saveLetterFile(bytes: ByteArray, name: String): DataResult<String>

    suspend fun loadLetter(): DataResult<BankLetterData>

    suspend fun saveLetterCopy(bytes: ByteArray, name: String): DataResult<Unit>
}
