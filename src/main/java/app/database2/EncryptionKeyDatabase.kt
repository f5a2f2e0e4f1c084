/*
 * Holds an EncryptionProvider built from a Context; EncryptedDatabase derives its cipher keys
 * here.
 */
package app.database2

import android.content.Context
import app.encryption.EncryptionProvider
import app.singleton.SingletonHolder

object EncryptionKeyDatabase : SingletonHolder<EncryptionProvider, Context>(::EncryptionProvider)
