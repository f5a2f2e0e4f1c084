/*
 * Shortens stack traces by collapsing back-to-back repeats of the same block of frames, so that at
 * most maxRepeats copies remain. collapseRepeats walks the frames once and uses isRepeatedSequence
 * to test whether the block since a frame's previous occurrence follows again straight away. trim
 * keeps the original array when nothing was removed.
 */
package app.stacktrace;

import java.util.HashMap;
import java.util.Map;

public class RepeatedFrameTrimmer implements StackTraceTrimmer {
    private final int maxRepeats;

    public RepeatedFrameTrimmer(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    /**
     * Checks whether the block elements[i..j) appears again straight after itself. A block that
     * would run past the end never counts, for example A B A with i 0 and j 2.
     */
    private static boolean isRepeatedSequence(StackTraceElement[] elements, int i, int j) {
        int len = j - i;
        if (j + len > elements.length) {
            return false;
        }

        for (int n = 0; n < len; ++n) {
            StackTraceElement a = elements[i + n];
            StackTraceElement b = elements[j + n];
            if (!a.equals(b)) {
                return false;
            }
        }

        return true;
    }

    private static StackTraceElement[] collapseRepeats(StackTraceElement[] elements, int maxRepeats) {
        // Maps each frame to the index where it last started a step; the distance back to that
        // index gives the candidate block length when the same frame returns.
        Map<StackTraceElement, Integer> lastAt = new HashMap<>();

        // Sized to the input because each source frame is copied at most once; only the used
        // prefix is copied out at the end.
        StackTraceElement[] result = new StackTraceElement[elements.length];
        int dst = 0;

        // repeats of current sequence
        int repeats = 1;
        for (int src = 0; src < elements.length; ++src) {
            StackTraceElement element = elements[src];
            Integer iPrev = lastAt.get(element);
            // last index consumed in this step; the frame itself is recorded at src
            int end = src;
            // Example with maxRepeats 2 and A B A B A B: at src 2 the block A B repeats, is
            // copied, and repeats becomes 2. At src 4 it repeats again but is dropped, giving A B
            // A B.
            if ((iPrev != null) && isRepeatedSequence(elements, iPrev, src)) {
                int len = src - iPrev;
                if (repeats < maxRepeats) {
                    System.arraycopy(elements, src, result, dst, len);
                    dst += len;
                    ++repeats;
                }
                end += len - 1; // skip.
            } else {
                // Any unmatched frame ends the run, so the original copy of the next repeated
                // block counts as its first.
                repeats = 1;
                result[dst++] = elements[src];
            }

            // Only the frame at src is recorded; frames inside a skipped block keep their older
            // index.
            lastAt.put(element, src);
            // Jumps past a matched block whether it was copied or dropped, so the loop's increment
            // lands on the frame after it.
            src = end;
        }
        StackTraceElement[] output = new StackTraceElement[dst];
        System.arraycopy(result, 0, output, 0, dst);
        return output;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        StackTraceElement[] target = collapseRepeats(elements, maxRepeats);
        // An empty input, or one where nothing collapsed, returns the caller's own array.
        return target.length < elements.length ? target : elements;
    }
}
