/*
 * Stream copying, handed on to kotlin-stdlib.
 */
package ioutil;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

public final class ByteStreams {
    /**
     * Returns the number of bytes copied; bufferSize sets the chunk read per step, and neither
     * stream is closed.
     */
    public static long copy(InputStream in, OutputStream out, int bufferSize) {
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
