/*
 * Keeps authorization records for an AuthSource. Every public method first calls fetchSession,
 * which under a mutex and on the IO dispatcher calls prepare on coreDatabase.q() and returns
 * authorizationDatabase.g(), then maps between Auth and its stored entity with AuthMapper.
 */
package app.conversation.repository

import auth.AuthSource
import app.conversation.AuthorizationDaoBase
import mapping.AuthMapper
import com.salesforce.android.smi.core.internal.data.local.AuthorizationDatabase
import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.network.data.domain.auth.Auth
import conversation.update.AuthorizationLastEventIdUpdate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Authentication DB repository
 */
class AuthRepository private constructor(private val coreDatabase: CoreDatabase, private val authorizationDatabase: AuthorizationDatabase, private val coroutineContext: CoroutineDispatcher = Dispatchers.IO) : AuthSource {
    /**
     * Held only while the DAO is fetched, so the DAO calls that follow run after the lock is
     * released.
     */
    private val mutex = Mutex()
    companion object {
        internal fun create(coreDbInstance: CoreDatabase, authDbInstance: AuthorizationDatabase): AuthRepository = AuthRepository(coreDbInstance, authDbInstance)
    }

    // Serialized access: the core DAO is prepared before the authorization DAO is handed out
    private suspend fun fetchSession(): AuthorizationDaoBase {
        mutex.withLock{
            return withContext(coroutineContext){
                coreDatabase.q().prepare()
                authorizationDatabase.g()
            }
        }
    }

    /**
     * Stores the mapped entity, then answers from the Auth passed in, not from what was stored.
     */
    override suspend fun isAuthenticated(auth: Auth): Boolean {
        fetchSession().processValue(AuthMapper.toEntity(auth))
        return auth.isAuthenticated()
    }

    /**
     * Gives null when no entity is found.
     */
    override suspend fun getAuthorization(enabled: Boolean): Auth? {
        return fetchSession().findAuthenticated(enabled)?.let { authEntity ->
            AuthMapper.toAuth(authEntity)
        }
    }

    /**
     * Changes only the authenticated flag and the last event id of the stored record.
     */
    override suspend fun saveAuthorization(authenticated: Boolean, lastEventId: String) =
        fetchSession().updateLastEventId(
            AuthorizationLastEventIdUpdate(authenticated = authenticated, lastEventId = lastEventId)
        )
}
