/*
 * Cuts an oversized stack trace to exactly maxSize frames by keeping the first and last frames and
 * dropping the middle.
 */
package app.stacktrace;

public class HeadTailTrimmer implements StackTraceTrimmer {
    private final int maxSize;

    public HeadTailTrimmer(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= maxSize) {
            return elements;
        }
        // Odd sizes give the extra frame to the head: maxSize 5 keeps the top 3 frames and the
        // bottom 2.
        int tail = maxSize / 2;
        int head = maxSize - tail;

        StackTraceElement[] result = new StackTraceElement[maxSize];
        System.arraycopy(elements, 0, result, 0, head);
        System.arraycopy(elements, elements.length - tail, result, head, tail);
        return result;
    }
}
