/*
 * Builds PayeeEntity values from two sources: the three form states filled in while creating a
 * payee, and the result of verifying a biller. createPayee copies form fields across one by one,
 * and every address part is read through the optional address object, so all four address fields
 * are null when no address was entered. fromVerifiedBiller always marks the payee Active and joins
 * the biller's address parts into one line. The class holds no state, so its methods can be called
 * in any order.
 */
package app.payee.mapper

import billing.PayeeEntity
import billing.PayeeStatus
import billing.VerifyBillerDetailsResultEntity
import payee.form.PayeeBankDetailsState
import payee.form.PayeeFirstInfoState
import payee.form.PayeeOptionalInfoState

class PayeeMapper {

    /**
     * The slug and status are not read from the forms; the caller supplies them. Fields are spread
     * across the three forms: contactEmail and aptOrSuite come from the first-info state, and the
     * account number at the biller comes from the optional-info state.
     */
    fun createPayee(
        firstInfoState: PayeeFirstInfoState, bankDetails: PayeeBankDetailsState,
        optionalInfo: PayeeOptionalInfoState, bbvaPayeeSlug: String?, payeeStatus: PayeeStatus
    ) = PayeeEntity(
        name = firstInfoState.name,
        accountNumberAtBiller = optionalInfo.accountNumberWithPayee,
        achRoutingNumber = bankDetails.routingNumber,
        payeeType = firstInfoState.type,
        slug = bbvaPayeeSlug,
        address = firstInfoState.address?.formatAddress(),
        addressState = firstInfoState.address?.state,
        addressCity = firstInfoState.address?.city,
        addressZip = firstInfoState.address?.zip,
        addressExtra = firstInfoState.aptOrSuite,
        bankName = bankDetails.bankName,
        bankAccountNumber = bankDetails.bankAccountNumber,
        contactName = optionalInfo.contactName,
        contactPhone = optionalInfo.phone,
        description = optionalInfo.description,
        contactEmail = firstInfoState.email,
        status = payeeStatus,
        countryCode = firstInfoState.countryCode,
        service = optionalInfo.service
    )

    /**
     * The caller's accountNumber is stored as the description. accountNumberAtBiller takes the
     * userAccountNumber returned by the verification. Only the named arguments are set on the
     * entity.
     */
    fun fromVerifiedBiller(
        verifyBillerDetailsResult: VerifyBillerDetailsResultEntity,
        accountNumber: String?,
    ): PayeeEntity {
        val status = PayeeStatus.Active
        val businessName = verifyBillerDetailsResult.businessName
        val billerRppsId = verifyBillerDetailsResult.billerRppsId
        val userAccountNumber = verifyBillerDetailsResult.userAccountNumber
        val city = verifyBillerDetailsResult.addressCity
        val state = verifyBillerDetailsResult.addressState
        val zip = verifyBillerDetailsResult.addressZip
        val addressLine1 = verifyBillerDetailsResult.addressLine1
        val addressLine2 = verifyBillerDetailsResult.addressLine2
        val address =
            "$addressLine1, ${if (addressLine2 == null) "$city" else "$addressLine2, $city"}, $state, $zip"
        return PayeeEntity(
            name = businessName,
            address = address,
            addressCity = city,
            addressState = state,
            addressZip = zip,
            accountNumberAtBiller = userAccountNumber,
            billerRppsId = billerRppsId,
            description = accountNumber,
            status = status
        )
    }
}
