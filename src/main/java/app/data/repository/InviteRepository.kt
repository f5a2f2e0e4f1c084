/*
 * Declares twelve suspending calls, each wrapping its outcome in DataResult. The result types
 * range from Unit to user, legal, settings, business owner and company product models, and a paged
 * list of tasks. Read each return type rather than relying on the method name.
 */
package app.data.repository

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.user.AccountAccessUserData
import com.belrano.data.models.user.BusinessOwnerData
import com.belrano.data.models.user.CompanyProductData
import com.belrano.data.models.user.InviteUserFormData
import com.belrano.data.models.user.InviteUserResultStatusData
import com.belrano.data.models.user.LegalData
import com.belrano.data.models.user.UserSettingsData
import com.belrano.data.models.user.TaskModel
import com.belrano.data.models.user.UserData

interface InviteRepository {
    suspend fun cancelInvites(): DataResult<UserData>

    suspend fun clearInvites(): DataResult<List<AccountAccessUserData>>

    suspend fun fetchInviteByEmail(email: String): DataResult<Unit>

    /**
     * Returns a PagingResponse of TaskModel, not a plain number.
     */
    suspend fun fetchInviteCount(): DataResult<PagingResponse<TaskModel>>

    suspend fun fetchInviteHistory(): DataResult<UserSettingsData>

    suspend fun fetchInviteStatus(): DataResult<UserData>

    suspend fun fetchInvites(): DataResult<List<BusinessOwnerData>>

    suspend fun fetchPendingInvites(): DataResult<LegalData>

    suspend fun refreshInvites(): DataResult<Unit>

    suspend fun resendInvites(): DataResult<List<CompanyProductData>>

    /**
     * The only call that takes a form object; its result is a status model.
     */
    suspend fun sendInvite(inviteUserFormData: InviteUserFormData): DataResult<InviteUserResultStatusData>

    suspend fun updateInvite(inviteId: String, value: String): DataResult<UserData>
}
