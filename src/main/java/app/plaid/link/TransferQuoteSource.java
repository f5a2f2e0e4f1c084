/*
 * Declares two suspend lookups for a transfer, a limit and a quote, each taking a prior DataResult
 * and a boxed Long amount.
 */
package app.plaid.link;

import app.result.DataResult;

import kotlin.coroutines.Continuation;

import plaid.FlowType;

public interface TransferQuoteSource {
    Object fetchLimit(DataResult result, Long amount, Continuation continuation);

    Object fetchQuote(String id, FlowType flowType, DataResult.Success success,
                       Long amount, Continuation continuation);
}
