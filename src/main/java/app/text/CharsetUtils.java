package app.text;

import app.exception.CodedException;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * Converts between Java strings and ASCII or UTF-8 bytes.
 */
public abstract class CharsetUtils {

    /**
     * Action the UTF-8 decoder takes on malformed or unmappable input.
     */
    public static CodingErrorAction errorAction = CodingErrorAction.REPORT;

    /**
     * Encodes a string as ASCII bytes.
     * @param in input string to be converted
     * @return the ASCII bytes of the input
     */
    public static byte[] toAsciiBytes(String in) {
        try {
            // Every Java platform must support ASCII, so the catch below cannot be reached.
            return in.getBytes("ASCII");
        } catch (UnsupportedEncodingException ex) {
            // impossible
            throw new RuntimeException(ex);
        }
    }

    /**
     * Decodes the remaining UTF-8 bytes of a buffer; on success the buffer's position is restored.
     * @param data input byte sequence
     * @return Java String
     * @throws CodedException with code 1007 when the input cannot be decoded
     */
    public static String decodeUtf8(ByteBuffer data) throws CodedException {
        // A new decoder is made per call, since CharsetDecoder instances hold state between uses.
        Charset charset = Charset.forName("UTF8");
        CharsetDecoder decoder = charset.newDecoder();
        // The static errorAction is read on every call, so changing it affects every later decode;
        // REPORT makes bad input throw.
        decoder.onMalformedInput(errorAction);
        decoder.onUnmappableCharacter(errorAction);
        try {
            ((Buffer) data).mark();
            // decode consumes the remaining bytes; the mark set just before lets reset restore the
            // starting position.
            String result = decoder.decode(data).toString();
            ((Buffer) data).reset();
            return result;
        } catch (CharacterCodingException ex) {
            throw new CodedException(1007, ex);
        }
    }

    /**
     * Decodes ASCII bytes to a string.
     * @param in input bytes to be converted
     * @param pos position in byte array to start parsing
     * @param length number of bytes to decode
     * @return Java String from ASCII
     */
    public static String fromAsciiBytes(byte[] in, int pos, int length) {
        try {
            // Throws IndexOutOfBoundsException when pos or length fall outside the array.
            return new String(in, pos, length, "ASCII");
        } catch (UnsupportedEncodingException ex) {
            // impossible
            throw new RuntimeException(ex);
        }
    }

    /**
     * Encodes a string as UTF-8 bytes.
     * @param in input string to be converted
     * @return byte array of the UTF8 encoded input
     */
    public static byte[] toUtf8Bytes(String in) {
        try {
            return in.getBytes("UTF8");
        } catch (UnsupportedEncodingException ex) {
            // impossible
            throw new RuntimeException(ex);
        }
    }
}
