package app.capture

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in the owner's lifecycle scope and runs it each time the owner reaches STARTED.
 */
fun LifecycleOwner.launchWhenStarted(block: suspend CoroutineScope.() -> Unit): Job =
    launchInStartedScope(block)

private fun LifecycleOwner.launchInStartedScope(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch {
        // The block is cancelled whenever the owner drops below STARTED and relaunched when it
        // returns; this coroutine ends only on DESTROYED.
        repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
