package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    public final InputStream stream;
    public final Charset charset;
    public byte[] buf;
    public int pos;
    public int end;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) throw new NullPointerException();
        if (capacity < 0) throw new IllegalArgumentException("capacity <= 0");
        // Any charset not equal to ByteUtils.UTF8 is rejected.
        if (!charset.equals(ByteUtils.UTF8))
            throw new IllegalArgumentException(
                    "Unsupported encoding");

        this.stream = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    public final void fillBuffer() throws IOException {
        // A -1 result means end of stream and becomes EOFException; otherwise the valid bytes are
        // buf[0, result).
        int result = this.stream.read(this.buf, 0, this.buf.length);
        if (result == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.end = result;
        }
    }

    public boolean isEndOfStream() {
        // end is -1 only after readLine has consumed a buffer and fillBuffer hit end of stream, or
        // while that refill is running.
        if (this.end == -1) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.stream) {
            // A null buffer marks the reader closed, so a second close does nothing.
            if (this.buf != null) {
                this.buf = null;
                this.stream.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     * {@code UnsupportedEncodingException} for an unsupported charset.
     * {@code EOFException} for the end of source stream.
     */
    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buf == null) throw new IOException("LineReader is closed");

            // Refills once every buffered byte is consumed; at end of stream the EOFException
            // propagates.
            if (this.pos >= this.end) this.fillBuffer();

            for (int i = this.pos; i != this.end; ++i) {
                if (this.buf[i] == '\n') {
                    int lineEnd = i;
                    // The i != pos guard keeps the check from reading a '\r' that belongs to the
                    // previous line; for "ab\r\n" at pos 0, i is 3 and lineEnd is 2, so "ab" is
                    // returned and pos becomes 4.
                    if (i != this.pos && this.buf[lineEnd - 1] == '\r')
                        lineEnd--;

                    String res = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return res;
                }
            }

            class LineBuffer extends ByteArrayOutputStream {
                LineBuffer(int size) {
                    super(size);
                }

                @Override
                public String toString() {
                    try {
                        // The '\r' may have been copied with an earlier chunk; for "ab\r" followed
                        // by a buffer starting with "\n", out holds "ab\r" and "ab" is returned.
                        if (this.count > 0 && this.buf[this.count - 1] == '\r')
                            return new String(this.buf, 0, this.count - 1, LineReader.getCharset(LineReader.this).name());
                        else
                            return new String(this.buf, 0, this.count, LineReader.getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported by the Java platform, so this should not be
                        // reached.
                        throw new AssertionError(e);
                    }
                }
            }

            // Starts with room for the remaining bytes plus 80 more.
            LineBuffer out = new LineBuffer(this.end - this.pos + 80);

            while (true){
                out.write(this.buf, this.pos, this.end - this.pos);
                // If the stream ends before a '\n', fillBuffer throws EOFException from here and
                // end stays -1.
                this.end = -1;
                this.fillBuffer();

                for (int i = this.pos; i != this.end; ++i) {
                    if (this.buf[i] == '\n') {
                        // Nothing is copied when the '\n' is the first byte of the new buffer.
                        if (i != this.pos)
                            out.write(this.buf, this.pos, i - this.pos);
                        this.pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
