/*
 * Exposes profiling results as a Flow and also receives end-of-profiling notifications.
 */
package app.profiling;

import com.lexisnexisrisk.threatmetrix.TMXEndNotifier;
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle;

import kotlinx.coroutines.flow.Flow;

public interface ProfilingResultSource extends TMXEndNotifier {
    Flow<TMXProfilingHandle.Result> getResultState();
}
