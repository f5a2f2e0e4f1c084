/*
 * Singleton coroutine context element whose scale factor is always 0. Its fold, get, minusKey and
 * plus operations are not implemented here.
 */
package app.semantics;

import app.coroutine.ContextElement;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

final class EmptyContextElement implements ContextElement {
    public static final EmptyContextElement INSTANCE = new EmptyContextElement();

    private EmptyContextElement() {}

    /**
     * Each of the four CoroutineContext operations forwards to ContextElement.DefaultImpls,
     * passing this element as the receiver.
     */
    @Override
    public Object fold(Object initial, Function2 operation) {
        return ContextElement.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return ContextElement.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return ContextElement.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return ContextElement.DefaultImpls.plus(this, context);
    }

    @Override
    public float getScaleFactor() {
        return 0.0F;
    }
}
