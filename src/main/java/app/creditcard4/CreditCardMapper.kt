/*
 * Converts credit card data between the response-model types and the app's card types. The three
 * enum mappers each turn one constant into the matching constant of the other enum. toCreditCard
 * builds the card entity from response data and uses the network, issue-type and status mappers
 * for those fields.
 */
package app.creditcard4

import app.creditcard3.CardIssueType
import app.creditcard3.CardStatus2 as CardStatus
import app.creditcard3.CardType2 as CardType
import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import com.belrano.data.models.creaditcard.response.CardIssueTypeData
import com.belrano.data.models.creaditcard.response.CardTypeData
import com.belrano.data.models.creaditcard.response.ExternalCreditCardData
import com.belrano.data.models.creaditcard.response.ExternalCreditCardStatusData

/**
 * This is an exhaustive when with no else branch, so adding a constant to CardType stops
 * compilation until a branch is added here. It is the reverse of toCardType below.
 */
fun CardType.toCardTypeData(): CardTypeData {
    return when (this) {
        CardType.VISA -> CardTypeData.VISA
        CardType.MASTER_CARD -> CardTypeData.MASTER_CARD
        CardType.DISCOVER -> CardTypeData.DISCOVER
    }
}

fun CardIssueTypeData.toCardIssueType(): CardIssueType {
    return when (this) {
        CardIssueTypeData.CREDIT -> CardIssueType.CREDIT
        CardIssueTypeData.DEBIT -> CardIssueType.DEBIT
    }
}

fun CardTypeData.toCardType(): CardType {
    return when (this) {
        CardTypeData.VISA -> CardType.VISA
        CardTypeData.MASTER_CARD -> CardType.MASTER_CARD
        CardTypeData.DISCOVER -> CardType.DISCOVER
    }
}

/**
 * Network, issue type and status are nullable and mapped through safe calls, so a missing value
 * stays null in the entity instead of failing. The other fields are copied unchanged.
 */
fun ExternalCreditCardData.toCreditCard(): ExternalCreditCard {
    return ExternalCreditCard(
        id = id,
        slug = slug,
        cardHolderFullName = cardHolderFullName,
        cardHolderFirstName = cardHolderFirstName,
        cardHolderLastName = cardHolderLastName,
        maskedPan = maskedPan,
        cardType = cardTypeData?.toCardType(),
        cardIssueType = cardIssueTypeData?.toCardIssueType(),
        cardStatus = cardStatusData?.toCardStatus(),
        cardClass = cardClass
    )
}

/**
 * Like the other mappers, this has one branch per status constant and no else, so a new response
 * status must be mapped here before the code compiles.
 */
fun ExternalCreditCardStatusData.toCardStatus(): CardStatus {
    return when (this) {
        ExternalCreditCardStatusData.CREATED -> CardStatus.CREATED
        ExternalCreditCardStatusData.ACTIVE -> CardStatus.ACTIVE
        ExternalCreditCardStatusData.REJECTED -> CardStatus.REJECTED
        ExternalCreditCardStatusData.EXPIRED -> CardStatus.EXPIRED
        ExternalCreditCardStatusData.DELETED -> CardStatus.DELETED
    }
}
