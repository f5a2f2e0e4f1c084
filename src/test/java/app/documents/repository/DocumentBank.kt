package app.documents.repository

import android.content.Context
import app.documents3.DocumentService
import app.documents3.DocumentsRepository
import app.files2.AssetTextReader
import app.files2.MediaStorage
import app.letters.BankLetterRepositoryImpl
import app.retry.BvPoller
import app.time.DateTimeProvider
import bankserver.BankApi

/** Test helper for the document tests: signs in and gives the app's document repository against the stand-in bank. */
fun BankApi.documents(context: Context): DocumentRepository {
    signIn()
    val letters = BankLetterRepositoryImpl(
        AssetTextReader(dispatchers, context),
        MediaStorage(context.cacheDir, context.contentResolver),
        object : DateTimeProvider {
            override val currentTimeMillis get() = System.currentTimeMillis()
        },
    )
    return DocumentRepositoryImpl(letters, DocumentsRepository(create(DocumentService::class.java), dispatchers), BvPoller())
}
