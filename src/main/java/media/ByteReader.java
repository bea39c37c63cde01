/*
 * Big-endian reader over its own fixed-size buffer. The caller sets the position, and each read
 * advances it.
 */
package media;

public class ByteReader {
    public final byte[] data;
    private int position;

    public ByteReader(int size) {
        data = new byte[size];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedInt24() {
        // For example, bytes 01 02 03 give 0x010203, which is 66051.
        return (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    // Four bytes of seven bits each.
    public int readSynchSafeInt() {
        // Only the low seven bits of each byte are meant to be set; for example, bytes 00 00 01 7F
        // give 128 + 127 = 255.
        return (readUnsignedByte() << 21) | (readUnsignedByte() << 14) | (readUnsignedByte() << 7) | readUnsignedByte();
    }

    private int readUnsignedByte() {
        // Masking maps a signed byte into 0..255. Reading past the array throws
        // ArrayIndexOutOfBoundsException.
        return data[position++] & 0xFF;
    }
}
