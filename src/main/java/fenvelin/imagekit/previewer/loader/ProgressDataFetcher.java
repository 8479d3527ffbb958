/*
 * Glide DataFetcher that opens an HttpURLConnection for the URL, requires HTTP 200, and returns
 * the body wrapped in ProxyInputStream, which counts bytes as they are read or skipped. Progress
 * goes to the optional Handler as messages with what=1 and arg1 as a percentage. It is 0 before
 * connecting, 1 once connected, then each new whole percent as reading advances, and 100 when the
 * proxy stream is closed. cleanup closes the wrapped stream and disconnects, and cancel does
 * nothing.
 */
package fenvelin.imagekit.previewer.loader;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProgressDataFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "ProgressDataFetcher";

    private final String url;
    private final Handler handler;

    /**
     * Kept in fields by loadData so that cleanup can close and disconnect them afterwards.
     */
    private HttpURLConnection connection;

    private InputStream stream;

    public ProgressDataFetcher(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        updateProgress(0);
        URL u = new URL(url);
        connection = (HttpURLConnection) u.openConnection();
        connection.connect();
        updateProgress(1);

        int code = connection.getResponseCode();
        // Any status other than 200 fails the load with an IOException before any body is read.
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("Unexpected code " + code);
        }

        InputStream in = connection.getInputStream();
        // getContentLength is -1 when the length is unknown; judgeProgress then sends nothing
        // between 1 and the final 100.
        return stream = new ProxyInputStream(in, connection.getContentLength());
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public void cancel() {
    }

    /**
     * A null handler turns every progress report into a no-op.
     */
    private void updateProgress(int progress) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = progress;
            handler.sendMessage(message);
        }
    }

    class ProxyInputStream extends InputStream {

        final InputStream stream;
        /**
         * loadedLength is the running count of consumed bytes, compared against contentLength to
         * derive the percentage.
         */
        int loadedLength = 0, contentLength;
        /**
         * Last percentage sent, so a percentage already reported is not sent again.
         */
        int progress = 0;

        ProxyInputStream(InputStream stream, int contentLength) {
            this.stream = stream;
            this.contentLength = contentLength;
        }

        @Override
        public int read() throws IOException {
            int b = stream.read();
            loadedLength++;
            judgeProgress();
            return b;
        }

        @Override
        public int available() throws IOException {
            return stream.available();
        }

        @Override
        public void close() throws IOException {
            stream.close();
            // Closing always reports 100, whether or not the whole body was read.
            updateProgress(100);
        }

        @Override
        public void mark(int readlimit) {
            stream.mark(readlimit);
        }

        @Override
        public boolean markSupported() {
            return stream.markSupported();
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            int read = stream.read(buffer);
            loadedLength += read;
            judgeProgress();
            return read;
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            int read = stream.read(buffer, byteOffset, byteCount);
            loadedLength += read;
            judgeProgress();
            return read;
        }

        @Override
        public synchronized void reset() throws IOException {
            stream.reset();
        }

        @Override
        public long skip(long byteCount) throws IOException {
            long skip = stream.skip(byteCount);
            loadedLength += skip;
            judgeProgress();
            return skip;
        }

        private void judgeProgress() {
            if (contentLength > 0) {
                // Multiplying by 100f first keeps the division in floats, e.g. 500 of 2000 bytes
                // gives 25 rather than an integer 0, and avoids overflowing int on large counts.
                int newProgress = (int) (100f * loadedLength / contentLength);
                if (progress != newProgress) {
                    progress = newProgress;
                    updateProgress(progress);
                }
            }
        }
    }
}
