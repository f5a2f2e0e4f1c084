/*
 * Card service in Kotlin suspend style: every method takes a Continuation as its last argument and
 * returns Object. Callers from Java must therefore supply a continuation and accept that the
 * returned Object may signal suspension rather than hold the result. Requests are grouped into
 * card information, lifecycle, PIN and application calls.
 */
package app.debitcard;

import com.belrano.data.models.debitcard.request.ActivateDebitCardRequestBody;
import com.belrano.data.models.debitcard.request.DebitCardPinRequest;
import com.belrano.data.models.debitcard.request.IssueDebitCardRequestBody;
import com.belrano.data.models.debitcard.request.SubmitGalileoRequest;

import kotlin.coroutines.Continuation;

public interface DebitCardApi {

    // Card Information
    Object fetchCardList(Continuation $completion);

    /**
     * Card-scoped calls take the card id first and the continuation last.
     */
    Object fetchCardDetails(String cardId,
                            Continuation $completion);

    /**
     * Takes no card id, unlike fetchCardDetails, so it is not scoped to one card.
     */
    Object fetchCardStatus(Continuation $completion);

    Object fetchCardImage(String cardId,
                          Continuation $completion);

    Object getCardTransactions(String cardId,
                               Continuation $completion);

    // Card Lifecycle
    Object issueCard(IssueDebitCardRequestBody request,
                     Continuation $completion);

    /**
     * Takes both a card id and a request body, unlike blockCard, unblockCard and freezeCard, which
     * take only the id.
     */
    Object activateCard(String cardId,
                        ActivateDebitCardRequestBody request,
                        Continuation $completion);

    Object blockCard(String cardId,
                     Continuation $completion);

    Object unblockCard(String cardId,
                       Continuation $completion);

    Object freezeCard(String cardId,
                      Continuation $completion);

    // PIN Management
    Object setPin(DebitCardPinRequest request,
                  Continuation $completion);

    /**
     * Uses the same DebitCardPinRequest type as setPin, so both calls share one body shape.
     */
    Object changePin(DebitCardPinRequest request,
                     Continuation $completion);

    // Application
    Object submitGalileoApplication(String cardId,
                                    SubmitGalileoRequest request,
                                    Continuation $completion);
}
