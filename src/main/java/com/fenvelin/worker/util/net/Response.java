/*
 * Wraps an HttpURLConnection after its request is written, capturing the status code and message
 * at construction. Only a 200 status yields a Body, and any other code makes body() return null,
 * so callers check success() or code() first. Body.string reads the response into a String with
 * the platform default charset, either by Content-Length or until end of stream.
 */
package com.fenvelin.worker.util.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class Response {
    final HttpURLConnection conn;
    final int code;
    final String message;

    /**
     * getResponseCode blocks until the status line arrives and throws IOException if none can be
     * read.
     */
    public Response(HttpURLConnection conn) throws IOException {
        this.conn = conn;
        code = this.conn.getResponseCode();
        message = this.conn.getResponseMessage();
    }

    public Body body() throws IOException {
        return success() ? new Body(conn) : null;
    }

    public String message(){
        return message;
    }

    public int code(){
        return code;
    }

    public boolean success() {
        return code == 200;
    }

    /**
     * Runtime exceptions from close are rethrown; checked ones are silently ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {

            }
        }
    }
    public class Body {
        final HttpURLConnection conn;

        public Body(HttpURLConnection conn){
            this.conn = conn;
        }

        /**
         * Returns null when the connection has input disabled. An unknown length (-1) is buffered
         * in 4096-byte chunks until end of stream; otherwise exactly Content-Length bytes are
         * allocated.
         */
        public String string() throws IOException {
            if(!conn.getDoInput()) return null;
            int length = conn.getContentLength();
            if (length < 0) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                closeQuietly(in);
                return new String(out.toByteArray());
            }
            byte[] bytes = new byte[length];
            int idx = 0;
            int bfc = length;
            int ed = 0;
            InputStream inputStream = conn.getInputStream();
            // read may return fewer bytes than asked: for length 10 with reads of 6 then 4, bfc
            // goes 10, 4, 0 and idx goes 0, 6, 10.
            while (bfc > 0){
                ed = inputStream.read(bytes, idx, bfc);
                if (ed < 0) break;
                bfc -=ed;
                idx += ed;
            }
            closeQuietly(inputStream);
            return new String(bytes);
        }

    }
}
