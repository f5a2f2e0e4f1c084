/*
 * Declares transfer operations driven by Plaid link state and results. canHandle tests a
 * LinkState; creation, update, observation and result lookup return flows; cancel and submit are
 * suspend calls taking a Continuation.
 */
package app.plaid.link;

import app.flow.Flow;
import app.result.DataResult;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import plaid.LinkResult2;
import plaid.LinkState;

public interface TransferRepository {
    boolean canHandle(LinkState type);

    Object cancelTransfer(
            DataResult result, Continuation continuation
    );

    Flow createTransfer(
            DataResult quote, String reference, Long amount, String note
    );

    Flow getTransferResult(LinkResult2.Success linkResult);

    Flow observe(LinkState state, Function1 function);

    Object submitTransfer(LinkResult2 result, Continuation continuation);

    Flow updateTransfer(
            DataResult result, String reference, String note
    );
}
