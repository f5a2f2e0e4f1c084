package app.profiling;

import com.lexisnexisrisk.threatmetrix.TMXEndNotifier;

import flow.Flow;

/**
 * Receives the profiling completion and exposes the latest result as a flow.
 */
public interface ProfilingResultSource extends TMXEndNotifier {
    Flow getResultState();
}
