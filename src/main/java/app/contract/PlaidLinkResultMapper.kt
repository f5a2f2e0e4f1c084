/*
 * Turns the Plaid SDK's LinkResult into the app's LinkResult2. A success becomes Success, an exit
 * becomes Exit, and any other subtype becomes UnknownError. A missing optional field becomes an
 * empty string, so consumers never have to handle null for those values.
 */
package app.contract

import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkResult
import com.plaid.link.result.LinkSuccess
import plaid.LinkResult2
import plaid.PlaidAccount
import plaid.PlaidInstitution
import plaid.PlaidMetadata

class PlaidLinkResultMapper {
    fun map(linkResult: LinkResult): LinkResult2 =
        when (linkResult) {
            is LinkSuccess -> mapSuccess(linkResult)
            is LinkExit -> mapExit(linkResult)
            else -> LinkResult2.UnknownError
        }

    /**
     * Both status and statusCode are read from the same status jsonValue, so they always hold
     * equal strings. For example, an exit with no error and no institution gives "" for
     * errorDisplayMessage, error, errorType, bankName and providerId.
     */
    private fun mapExit(exit: LinkExit): LinkResult2.Exit =
        LinkResult2.Exit(
            errorDisplayMessage = exit.error?.displayMessage ?: "",
            status = exit.metadata.status?.jsonValue ?: "",
            statusCode = exit.metadata.status?.jsonValue ?: "",
            error = exit.error?.errorMessage ?: "",
            errorType = exit.error?.errorCode?.json ?: "",
            requestId = exit.metadata.requestId ?: "",
            bankName = exit.metadata.institution?.name ?: "",
            providerId = exit.metadata.institution?.id ?: "",
            linkSessionId = exit.metadata.linkSessionId ?: "",
        )

    /**
     * The public token and linkSessionId are copied without defaults, while the institution name
     * and id fall back to "".
     */
    private fun mapSuccess(success: LinkSuccess): LinkResult2.Success =
        with(success) {
            LinkResult2.Success(
                token = publicToken,
                plaidMetadata =
                    PlaidMetadata(
                        linkSessionId = metadata.linkSessionId,
                        institution =
                            PlaidInstitution(
                                institutionName = metadata.institution?.name ?: "",
                                institutionId = metadata.institution?.id ?: "",
                            ),
                        accounts =
                            metadata.accounts.map { account ->
                                PlaidAccount(
                                    id = account.id,
                                    mask = account.mask ?: "",
                                    name = account.name ?: "",
                                    subtype = account.subtype.json,
                                    type = account.subtype.accountType.json,
                                )
                            },
                    ),
            )
        }
}
