/*
 * Builds a multipart/form-data POST over HttpURLConnection from text fields and files gathered by
 * chained addPart calls. post() renders one body three times through outputBody, each time into a
 * different BaseOutputStream. The first is a byte counter that fills Content-Length, the second a
 * logger that prints headers and body with binary data replaced by markers, and the third the real
 * connection stream. The counted length matches the sent bytes only because every pass walks the
 * same maps with the same boundary. The caller gets a Response wrapping the connection once the
 * body is written.
 */
package com.fenvelin.worker.util.net;

import com.fenvelin.worker.data.ServerSetting;

import fenvelin.toolkit.LogUtil;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultpartPost {

    /**
     * Dash pair that opens each part delimiter and, appended after the boundary, also closes the
     * body.
     */
    static final String PREFIX = "--";
    /**
     * Timeouts in milliseconds: 30000 is 30 seconds to connect and 3600000 is one hour to read.
     */
    static final int CONNECT_TIME_OUT = 30000;
    static final int READ_TIME_OUT = 3600000;
    /**
     * post() applies these per-instance values, which start at the constants.
     */
    int read_time_out = READ_TIME_OUT;
    int connect_time_out = CONNECT_TIME_OUT;
    static final String CHARSET = "utf-8";
    static final String CONTENT_TYPE = "multipart/form-data";
    final String url;
    /**
     * A random UUID fixed for the life of this instance, so every pass of outputBody writes
     * identical delimiters.
     */
    final String boundary;
    // 本地参数
    Map<String, File> files = new HashMap<>();
    /**
     * A later addPart with the same name replaces the earlier value, and HashMap iteration order
     * decides part order.
     */
    Map<String, String> params = new HashMap<>();
    NetworkLogger networkLogger;

    public MultpartPost(String url){
        this.url = url;
        this.boundary = UUID.randomUUID().toString();
        this.networkLogger = new NetworkLogger();
    }

    /**
     * Stores a text field and returns this for chaining; a null value is kept here but skipped
     * when the body is written.
     */
    public MultpartPost addPart(String name, String value){
        params.put(name, value);
        return this;
    }

    /**
     * Stores a file field; a null or nonexistent file is not rejected here but skipped at write
     * time.
     */
    public MultpartPost addPart(String name, File file){
        files.put(name, file);
        return this;
    }

    /**
     * Opens a new connection on each call and reads each file twice, once to count and once to
     * send; IOException from the connection or a file read propagates.
     */
    public Response post() throws IOException {

        // The stored url goes through ServerSetting.url first; the URL constructor throws
        // MalformedURLException if the result is not a valid URL.
        URL uri = new URL(ServerSetting.url(url));
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setReadTimeout(read_time_out);
        conn.setConnectTimeout(connect_time_out);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        {
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Host", uri.getHost());
            // request content type
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + boundary);
            // request content length
            DataLenthCounter dlc = new DataLenthCounter();
            // Dry run that sums bytes without sending. For one field a=b and a 36-char boundary:
            // 40 for --boundary CRLF, 42 for the header line and CRLF, 2 for the blank line, 3 for
            // b CRLF and 40 for the end marker, giving 127.
            outputBody(dlc);
            // Request properties must be set before connect(); HttpURLConnection rejects them once
            // connected.
            conn.setRequestProperty("Content-Length", String.valueOf(dlc.getLength()));

            // logger
            {
                // Replays the body through NetworkLogger after the headers, so the log shows part
                // structure and text values but only markers for raw bytes and files.
                networkLogger.log("---> HTTP");
                networkLogger.log("url: " + uri.toString());
                networkLogger.log("method: " + conn.getRequestMethod());
                Map<String, List<String>> rps = conn.getRequestProperties();
                for (Map.Entry<String, List<String>> entry : rps.entrySet()) {
                    networkLogger.log(entry.getKey() + ": " + entry.getValue().toString());
                }
                networkLogger.log("-------------HTTP BODY--------------");
                outputBody(networkLogger);
                networkLogger.log("---> HTTP END");
            }
        }
        conn.connect();
        {
            OutputStream outputSteam = conn.getOutputStream();
            // Wraps the connection stream so outputBody can write strings and files into it.
            NetworkOutputStream dos = new NetworkOutputStream(outputSteam);
            outputBody(dos);
            closeQuietly(outputSteam);
        }
        // Constructing Response reads the status code, which waits for the server's reply.
        return new Response(conn);
    }

    /**
     * Writes text fields, then files, then the closing delimiter. Each part is --boundary CRLF,
     * headers, a blank line, the content and CRLF; the final --boundary-- has no trailing CRLF.
     * The counter, logger and network sink all depend on this single routine staying identical
     * across passes.
     */
    private void outputBody(BaseOutputStream dos) throws IOException {
        {
            // 输出本地参数
            Iterator<String> pi = params.keySet().iterator();
            while(pi.hasNext()){
                String key = pi.next();
                String value = params.get(key);
                // Null values are skipped in every pass, so they add neither bytes nor log lines.
                if(value == null) continue;
                // 表单开始
                dos.write(PREFIX);
                dos.write(boundary);
                dos.writeLineEnd();
                // 表单名
                dos.write(String.format("content-disposition: form-data; name=\"%s\"", key));
                dos.writeLineEnd();
                dos.writeLineEnd();
                // 表单值
                dos.write(value);
                dos.writeLineEnd();
                dos.flush();
            }
        }
        {
            // 输出本地文件
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // Skipped in every pass the same way as null text values.
                if(file == null || !file.exists()) continue;
                dos.write(PREFIX);
                dos.write(boundary);
                dos.writeLineEnd();
                String name = file.getName();
                // The text after the last dot, lower-cased, becomes the image subtype; with no dot
                // lastIndexOf gives -1, so "Photo.JPG" yields image/jpg and "scan" yields
                // image/scan.
                int point = name.lastIndexOf('.');
                String suffix = name.substring(point + 1).toLowerCase();
                dos.write(String.format("content-disposition: form-data; name=\"%s\"; filename=\"%s\"", entry.getKey(), name));
                dos.writeLineEnd();
                dos.write(String.format("Content-Type: image/%s", suffix));
                dos.writeLineEnd();
                dos.write("Content-Transfer-Encoding: binary");
                dos.writeLineEnd();
                dos.writeLineEnd();

                dos.writeFile(file);
                dos.writeLineEnd();
                dos.flush();
            }
        }
        {
            // end
            dos.write(PREFIX);
            dos.write(boundary);
            dos.write(PREFIX);
            dos.flush();
        }
    }

    /**
     * Runtime exceptions from close are rethrown, and checked ones are printed and swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }
    /**
     * Shared sink type that lets outputBody count, log or send the same body.
     */
    interface BaseOutputStream {
        void write(byte[] buffer) throws IOException;

        void write(byte[] buffer, int offset, int count) throws IOException;

        void write(int oneByte) throws IOException;

        void write(String string) throws IOException;

        void writeLineEnd() throws IOException;

        void writeFile(File file) throws IOException;

        void flush() throws IOException;
    }

    /**
     * The byte-array, single-byte and flush methods are inherited from the wrapped stream classes.
     */
    class NetworkOutputStream extends DataOutputStream implements BaseOutputStream {
        public NetworkOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(String string) throws IOException {
            // Uses the platform default charset, as the counter does, so both agree on byte
            // counts.
            write(string.getBytes());
        }

        @Override
        public void writeLineEnd() throws IOException {
            write('\r');
            write('\n');
        }

        @Override
        public void writeFile(File file) throws IOException {
            // Copies the file in 1024-byte chunks into the connection stream, then closes the
            // file.
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                write(bytes, 0, len);
            }
            closeQuietly(is);
        }
    }

    /**
     * Text goes to LogUtil.d one write at a time, byte-array writes become "##" and single-byte
     * writes are dropped, so the log is readable but not byte-exact.
     */
    class NetworkLogger implements BaseOutputStream {
        final String tag = "NetworkLogger";
        void log(String msg) {
            LogUtil.d(tag, msg);
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            log("##");
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            log("##");
        }

        @Override
        public void write(int oneByte) throws IOException {

        }

        @Override
        public void write(String string) throws IOException {
            log(string);
        }

        @Override
        public void writeLineEnd() throws IOException {
            log("\r\n");
        }

        @Override
        public void writeFile(File file) throws IOException {
            // Logs a marker in place of the file's content.
            log("##FILE BINARY DATA[" + file.getTotalSpace() + "]##");
        }

        @Override
        public void flush() throws IOException {

        }
    }

    /**
     * Sends nothing and only accumulates the byte count outputBody would produce; post() reads it
     * through getLength.
     */
    class DataLenthCounter implements BaseOutputStream {

        int length = 0;

        @Override
        public void write(byte[] buffer) throws IOException {
            length += buffer.length;
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            length += count;
        }

        @Override
        public void write(int oneByte) throws IOException {
            length += 1;
        }

        @Override
        public void write(String string) throws IOException {
            write(string.getBytes());
        }

        @Override
        public void writeLineEnd() throws IOException {
            // CRLF counts as two bytes, matching NetworkOutputStream.writeLineEnd.
            length += 2;
        }

        @Override
        public void writeFile(File file) throws IOException {
            // Counts by reading the whole file, chunk by chunk, as the send pass will.
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                write(bytes, 0, len);
            }
            closeQuietly(is);
        }

        @Override
        public void flush() throws IOException {

        }

        public int getLength() {
            return length;
        }
    }
}
