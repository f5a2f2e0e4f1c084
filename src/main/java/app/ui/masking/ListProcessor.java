/*
 * Declares a Kotlin suspend operation over a list of InputElement, seen from Java as a
 * Continuation argument and an Object return, that also takes a list callback.
 */
package app.ui.masking;

import java.util.List;

import app.input.InputElement;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface ListProcessor {
   Object process(List<InputElement> items, Function1<? super List<InputElement>, Unit> callback, Continuation<? super Unit> continuation);
}
