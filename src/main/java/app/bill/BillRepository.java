/*
 * Declares bill operations: submitting or paying with a BillRequestEntity, fetching a page from
 * two ints, linking, status lookup and deletion keyed by strings, and opening a File in a
 * DocumentFormat. The methods that take a Continuation follow Kotlin's coroutine calling
 * convention; openFile alone returns its result directly.
 */
package app.bill;

import app.bills2.BillRequestEntity;

import app.files.DocumentFormat;

import fm.h_2;

import java.io.File;

import kotlin.coroutines.Continuation;

public interface BillRepository {
    Object submitPayment(BillRequestEntity requestEntity, Continuation continuation);

    Object payBill(String str, BillRequestEntity requestEntity, Continuation continuation);

    h_2 openFile(File file, DocumentFormat documentFormat);

    Object fetchPage(int i, int i2, Continuation continuation);

    Object linkBill(String str, String str2, Continuation continuation);

    Object fetchStatus(String str, Continuation continuation);

    Object deleteBill(String str, Continuation continuation);
}
