/*
 * Cuts a stack trace to at most maxSize frames by running the given trimmers in order and stopping
 * as soon as the result fits. If it still does not fit, a head-and-tail cut finishes the job.
 */
package app.stacktrace;

public class ChainedStackTraceTrimmer implements StackTraceTrimmer {

    private final HeadTailTrimmer fallback;
    private final StackTraceTrimmer[] trimmers;
    private final int maxSize;

    public ChainedStackTraceTrimmer(int maxSize, StackTraceTrimmer... trimmers) {
        this.maxSize = maxSize;
        this.trimmers = trimmers;
        this.fallback = new HeadTailTrimmer(maxSize);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        // Short traces skip every trimmer and come back as the same array.
        if (elements.length <= maxSize) {
            return elements;
        }

        StackTraceElement[] result = elements;
        for (StackTraceTrimmer trimmer : trimmers) {
            if (result.length <= maxSize) break;
            result = trimmer.trim(result);
        }

        // finally, just trim trace to fully comply to size limit
        return result.length > maxSize ? fallback.trim(result) : result;
    }
}
