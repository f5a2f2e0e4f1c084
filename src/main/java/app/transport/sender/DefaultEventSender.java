/*
 * Accepts events for a transport context and does the work later on the executor. There it looks
 * up a backend in the registry by transportContext.b(), lets that backend transform the event, and
 * hands storing and scheduling to the dispatcher. The callback hears only the outcome of this
 * scheduling step: callback.a gets null on success, or the exception on failure.
 */
package app.transport.sender;

import Cg.x_2;

import Dg.d_2;

import Eg.b_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import tg.k_2;

import vg.i_2;
import vg.p_2;
import vg.u_2;

import wg.e_2;
import wg.m_2;

public class DefaultEventSender implements EventSender {

    private static final Logger logger = Logger.getLogger(u_2.class.getName());
    private final Executor executor;
    private final e_2 backends;
    private final x_2 scheduler;
    private final d_2 store;
    private final b_2 dispatcher;

    public DefaultEventSender(Executor executor, e_2 backends, x_2 scheduler, d_2 store, b_2 dispatcher) {
        this.executor = executor;
        this.backends = backends;
        this.scheduler = scheduler;
        this.store = store;
        this.dispatcher = dispatcher;
    }

    @Override
    public void send(p_2 transportContext, i_2 event, k_2 callback) {
        // send returns at once; lookup, transformation and callback reporting all happen inside
        // the executor's task.
        executor.execute(() -> scheduleEvent(transportContext, callback, event));
    }

    private void scheduleEvent(p_2 transportContext, k_2 callback, i_2 sourceEvent) {
        try {
            m_2 backend = backends.get(transportContext.b());
            // An unknown backend is reported to the callback as an IllegalArgumentException, and
            // nothing is dispatched.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", transportContext.b());
                logger.warning(message);
                callback.a(new IllegalArgumentException(message));
                return;
            }
            i_2 effectiveEvent = backend.b(sourceEvent);
            // callback.a(null) follows as soon as dispatcher.a returns; the unit of work handed
            // over yields null.
            dispatcher.a(() -> {
                persistEvent(transportContext, effectiveEvent);
                return null;
            });
            callback.a(null);
        } catch (Exception exception) {
            logger.warning("Error scheduling event " + exception.getMessage());
            callback.a(exception);
        }
    }

    private Object persistEvent(p_2 transportContext, i_2 effectiveEvent) {
        // The event is stored before the scheduler is called with the same context and 1, so the
        // stored event already exists when the scheduler runs.
        store.D0(transportContext, effectiveEvent);
        scheduler.b(transportContext, 1);
        return null;
    }
}
