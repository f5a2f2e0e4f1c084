package app.ui.masking;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface ListProcessor {
   /**
    * Suspend-style call: the Continuation comes last, and the returned Object may be the coroutine
    * suspension marker instead of a result.
    */
   Object process(List items, Function1 callback, Continuation continuation);
}
