/*
 * Names each navigation graph of the app as a single serializable object, all sharing the Screen
 * supertype so they can stand wherever a screen value is expected.
 */
package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Marking the sealed parent serializable lets kotlinx.serialization encode any of its subclasses,
 * but each object below still needs its own annotation.
 */
@Serializable
sealed class Graph : Screen {


    /**
     * A data object has exactly one instance, with readable toString and equality.
     */
    @Serializable
    data object SplashGraph : Graph()

    @Serializable
    data object AuthGraph : Graph()

    @Serializable
    data object MFAGraph : Graph()

    @Serializable
    data object MainGraph : Graph()

    @Serializable
    data object TransferMoneyGraph : Graph()

    @Serializable
    data object PaymentLinksGraph : Graph()

    @Serializable
    data object DepositGraph : Graph()

    @Serializable
    data object DocumentsGraph : Graph()

    @Serializable
    data object IssueCardGraph : Graph()

    @Serializable
    data object DebitCardGraph : Graph()

    @Serializable
    data object CreditCardGraph : Graph()

    @Serializable
    data object RentaRelCardGraph : Graph()

    @Serializable
    data object AccountAccessGraph : Graph()

    @Serializable
    data object AlertSettingsGraph : Graph()

    @Serializable
    data object TelreDorGraph : Graph()

    @Serializable
    data object ManagePaymentGraph : Graph()

    @Serializable
    data object SendPaymentGraph : Graph()

    @Serializable
    data object PayeeGraph : Graph()

}
