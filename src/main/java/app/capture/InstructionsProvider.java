/*
 * Supplies capture instruction text, a title and a description of analyzer frame checks.
 * InstructionsDefaults lets a caller leave out the text builder by setting a mask bit.
 */
package app.capture;

import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;

import app.capture2.SpannableTextBuilder;
import app.capture2.TextBuilder;

public interface InstructionsProvider {
    public static abstract class InstructionsDefaults {
        // Uses a new SpannableTextBuilder when bit 2 of the mask marks the builder as omitted.
        public static CharSequence getInstructionsTextWithDefaults(InstructionsProvider instructionsProvider, boolean z, TextBuilder textBuilder, int i, Object obj) {
            // A non-null trailing argument is rejected at once, before the mask is looked at.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getInstructionsText");
            } else if ((i & 2) != 0) {
                textBuilder = new SpannableTextBuilder();
            }
            return instructionsProvider.getInstructionsText(z, textBuilder);
        }
    }

    CharSequence getInstructionsText(boolean z, TextBuilder textBuilder);

    String getTitle();

    String describeFrameChecks(MiSnapAnalyzerResult.FrameChecks frameChecks);
}
