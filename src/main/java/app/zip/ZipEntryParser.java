/*
 * Incrementally parses a ZIP local file header from arbitrary byte slices. consume first buffers
 * the fixed 30-byte header, reads its signature, compressed size, method, name length and extra
 * length, then keeps buffering up to the full variable-length header and decodes the name.
 * takeEntry snapshots the buffer into a ZipEntry. It resets the parser for the next entry only
 * once the whole header is buffered, so consume can be called repeatedly across slices before
 * takeEntry.
 */
package app.zip;

import java.util.Arrays;

public final class ZipEntryParser {
    public byte[] buffer = new byte[4096];
    public int filled = 0;

    /**
     * These starting values are restored by takeEntry. headerEnd stays at the fixed header size
     * until the name and extra lengths are read.
     */
    public int nameLength = -1;
    public long signature = -1L;
    public boolean skipped = false;
    public int headerEnd = 30;

    /** This is the compressedSize field, if any. */
    public long compressedSize = -1L;

    public int compressionMethod = -1;
    public String name = null;

    /**
     * @return The number of bytes read, or -1 if the header has not been fully read.
     */
    public final int consume(byte[] bytes, int offset, int length) {
        // Fills up to the fixed 30-byte header; -1 means this slice ran out first, and consume
        // returns -1.
        int localHeaderFill = fillBuffer(30, bytes, offset, length);
        int totalRead = -1;
        if (localHeaderFill != -1) {
            totalRead = localHeaderFill;
            if (signature == -1L) {
                // The value read at offset 2 is shifted into the upper 16 bits above the value at
                // offset 0, and the mask keeps the result unsigned. This runs once per entry,
                // while signature is still -1.
                signature = (androidx.lifecycle.e0_2.g0(2, buffer) << 16
                        | androidx.lifecycle.e0_2.g0(0, buffer)) & 0xFFFFFFFFL;
                // Local file header signature
                skipped = signature != 0x04034B50;
                // For a non-matching signature, headerEnd stays 30 and no name is decoded.
                if (!skipped) {
                    compressedSize =
                            (androidx.lifecycle.e0_2.g0(20, buffer) << 16
                                    | androidx.lifecycle.e0_2.g0(18, buffer)) & 0xFFFFFFFFL;
                    compressionMethod = androidx.lifecycle.e0_2.g0(8, buffer);
                    nameLength = androidx.lifecycle.e0_2.g0(26, buffer);
                    int extraLength = androidx.lifecycle.e0_2.g0(28, buffer);
                    // For example, an 8-byte name and 4 extra bytes give headerEnd 42.
                    headerEnd = 30 + nameLength + extraLength;
                    int currentLength = buffer.length;
                    // The buffer doubles until the whole header fits; for example, headerEnd 5000
                    // grows 4096 to 8192.
                    if (currentLength < headerEnd) {
                        while (currentLength < headerEnd) {
                            currentLength += currentLength;
                        }
                        buffer = Arrays.copyOf(buffer, currentLength);
                    }
                }
            }
            // The second fill targets headerEnd and starts after the bytes the first fill took.
            // When nothing more is needed, it adds 0.
            int innerFrameFill = fillBuffer(
                    headerEnd, bytes, offset + localHeaderFill, length - localHeaderFill);
            if (innerFrameFill == -1) {
                return -1;
            } else {
                totalRead += innerFrameFill;
            }
            if (!skipped && name == null) {
                // The name is decoded once per entry from bytes 30 to 30+nameLength, using the
                // platform default charset.
                name = new String(buffer, 30, nameLength);
            }
        }
        return totalRead;
    }

    public final ZipEntry takeEntry() {
        ZipEntry entry;
        // While the header is incomplete, the entry gets the partial bytes and a true flag, and
        // the state is kept so consume can continue.
        if (filled < headerEnd) {
            entry = new ZipEntry(name, compressedSize, compressionMethod, true, skipped,
                    Arrays.copyOf(buffer, filled));
        } else {
            entry = new ZipEntry(name, compressedSize, compressionMethod, false, skipped,
                    Arrays.copyOf(buffer, headerEnd));
            filled = 0;
            nameLength = -1;
            signature = -1L;
            skipped = false;
            headerEnd = 30;

            compressedSize = -1L;
            compressionMethod = -1;
            name = null;
        }
        return entry;
    }

    // Returns bytes read, 0 if no bytes were needed, or -1 if all needed bytes haven't been read.
    public final int fillBuffer(int desired, byte[] bytes, int offset, int length) {
        int added = 0;
        int bytesNeeded = desired - filled;
        if (bytesNeeded > 0) {
            int count = Math.min(length, bytesNeeded);
            System.arraycopy(bytes, offset, buffer, filled, count);
            filled += count;
            added = count;
        }
        if (filled < desired) {
            added = -1;
        }
        return added;
    }
}
