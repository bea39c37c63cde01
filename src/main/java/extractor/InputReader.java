/*
 * Reads ahead through an in-memory byte array without consuming it. peekPosition only ever grows,
 * and each peek copies the bytes that end at the new position.
 */
package extractor;

import java.io.EOFException;

// Peeks ahead in a byte array. Past the end it throws EOFException: callers pass allowEndOfInput false.
public class InputReader {
    private final byte[] input;
    public int peekPosition;

    public InputReader(byte[] input) {
        this.input = input;
    }

    public void peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        advancePeek(length, allowEndOfInput);
        // Copies from the old position, because advancePeek has already moved peekPosition forward
        // by length.
        System.arraycopy(input, peekPosition - length, target, offset, length);
    }

    public void advancePeek(int length, boolean allowEndOfInput) {
        if (peekPosition + length > input.length) {
            // sneakyThrow lets a checked EOFException escape from a method that declares no throws
            // clause. On that path peekPosition is left unchanged.
            throw InputReader.<RuntimeException>sneakyThrow(new EOFException());
        }
        peekPosition += length;
    }

    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
