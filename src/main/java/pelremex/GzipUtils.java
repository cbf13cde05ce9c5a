/*
 * Decompresses a whole gzip byte array in memory. A helper closes each stream, logging a close
 * failure instead of throwing it.
 */
package pelremex;

import com.dortefen.wbpush.PLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class GzipUtils {
    public static byte[] gunzip(final byte[] gzipped) throws IOException {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            outputStream = new ByteArrayOutputStream();
            // Data that is not gzip makes this throw an IOException, which reaches the caller
            // after the finally block has closed the streams.
            inputStream = new GZIPInputStream(new ByteArrayInputStream(gzipped));

            final byte[] buffer = new byte[1024 * 12];

            int s = -1;

            // Copies in chunks of up to 12 KB until read returns -1 at end of stream, so the
            // output size is not limited by the buffer.
            while (-1 != (s = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, s);
            }

            return outputStream.toByteArray();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                PLog.e("a", "closeQuietly with the exception of " + e.toString());
            }
        }
    }
}
