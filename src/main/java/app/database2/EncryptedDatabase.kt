/*
 * Builds SQLCipher-encrypted Room databases through a creator lambda handed to SingletonHolder,
 * which takes a Context. The lambda runs SqlCipherLoader.load() first. It then names the file from
 * the optional base name plus the target suffix, and keys it with an HMAC of that same name and
 * the target, so the name and the key change together.
 */
package app.database2

import android.content.Context
import androidx.room.RoomDatabase
import app.singleton.SingletonHolder
import app.target.TargetProvider
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

abstract class EncryptedDatabase<T : RoomDatabase>(
    private val databaseName: String?,
    creator: (
        context: Context,
        name: String,
        factory: SupportOpenHelperFactory
    ) -> T
) : SingletonHolder<T, Context>(
    { context ->
        SqlCipherLoader.load()
        creator(
            context,
            getDatabaseName(context, databaseName),
            createFactory(context, databaseName)
        )
    }
) {

    companion object {
        /**
         * With base name "notes" and suffix "prod" this gives "notes-prod"; a null base name gives
         * just "prod".
         */
        private fun getDatabaseName(context: Context, databaseName: String?): String {
            // Resolves the target provider instance before building the name
            getTargetProvider(context)
            return databaseName?.let {
                "$it-${getTargetProvider(context).suffix}"
            } ?: getTargetProvider(context).suffix
        }

        private fun createFactory(context: Context, databaseName: String?): SupportOpenHelperFactory {
            return SupportOpenHelperFactory(
                deriveCipherKey(
                    context,
                    getDatabaseName(context, databaseName),
                    getTargetProvider(context).target
                )
            )
        }

        /**
         * Uses the application context, so the key provider is looked up the same way whichever
         * Context the caller passed.
         */
        private fun deriveCipherKey(context: Context, name: String, target: String): ByteArray {
            return EncryptionKeyDatabase.get(context.applicationContext).hmac(name, target)
                .toByteArray()
        }

        private fun getTargetProvider(context: Context): TargetProvider =
            TargetProvider.get(context.applicationContext)
    }
}
