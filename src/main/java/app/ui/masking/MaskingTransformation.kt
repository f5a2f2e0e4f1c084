package app.ui.masking

import app.input.InputElement
import app.input.MaskMode
import kotlinx.coroutines.delay

/**
 * Applies masking transformations to a sequence of [InputElement]s.
 *
 * This class implements the [ListProcessor] interface and is responsible for
 * converting user-entered digits into masked characters. Masking can be applied
 * progressively, emitting intermediate states before fully masking the input.
 *
 * Each digit element is replaced with a mask character (e.g. '•') while preserving
 * the structure of the input elements.
 *
 * High-level flow:
 * 1. Mask every non-empty digit except the last one, so the digit just written stays visible to the user.
 * 2. Delay for 1 second before applying final masking.
 * 3. Apply final masking, replacing every non-empty digit with the mask character.
 *
 * @property maskChar The character used to replace digits. Defaults to '•'.
 */
class MaskingTransformation(
    private val maskChar: Char = '•'
) : ListProcessor {

    override suspend fun process(
        elements: List<InputElement>,
        emit: (List<InputElement>) -> Unit
    ) {
        // This is null when no digit has content, so the first emission masks every non-empty
        // digit.
        val lastDigit = elements.lastOrNull { it.type == MaskMode.Digit && it.content.isNotEmpty() }

        // Example: digits 1,2,3 emit •,•,3 now and •,•,• after the delay. Non-digit and empty
        // elements are never changed.
        emit(
            elements.mapToMask { inputElement ->
                inputElement.type == MaskMode.Digit && inputElement.content.isNotEmpty() && inputElement != lastDigit
            }
        )

        // Final state: every digit masked.
        delay(1000)
        // Cancelling the caller during the delay skips this final emission.
        emit(elements.mapToMask { inputElement -> inputElement.type == MaskMode.Digit && inputElement.content.isNotEmpty() })
    }

    /**
     * Maps each element to a new one, with masked content according to the predicate
     *
     * @param predicate - denotes which element should be masked
     */
    private fun List<InputElement>.mapToMask(predicate: (InputElement) -> Boolean): List<InputElement> =
        map { el ->
            if (predicate(el)) {
                // Any content length becomes a single mask character.
                el.copy(content = maskChar.toString())
            } else el
        }

    companion object
}
