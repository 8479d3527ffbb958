package com.fenvelin.old.util.downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runnable that streams a URL to a file, reporting through the handler; run it off the main
 * thread.
 */
public class FileDownloader implements Runnable {
	private DownloadHandler handler;
	private int total = -1;
	private int recived;
	private File file;
	private String urlStr;
	private boolean interupted;
	private String suffix = "";

	public FileDownloader(DownloadHandler handler, String urlStr) {
		if (handler == null) {
			throw new IllegalArgumentException("handler can not be null!");
		}
		this.handler = handler;
		this.urlStr = urlStr;
		// The cut starts one character before the last dot, so "a/b.png" gives suffix "b.png" for
		// the temp file name.
		if (urlStr.lastIndexOf('.') > 1 && urlStr.lastIndexOf('.') - 1 > urlStr.lastIndexOf('/')) {
			this.suffix = urlStr.substring(urlStr.lastIndexOf('.') - 1);
		}
	}

	public FileDownloader(DownloadHandler handler, String urlStr, File dst) {
		this(handler, urlStr);
		this.file = dst;
	}

	public void interupt() {
		this.interupted = true;
	}

	@Override
	public void run() {
		handler.onStart();
		HttpURLConnection conn;
		InputStream iStream = null;
		FileOutputStream fos = null;
		BufferedInputStream bis;
		{
			try {
				URL url = new URL(urlStr);
				conn = (HttpURLConnection) url.openConnection();
				// Connection times out after 5 seconds and each read after 20 seconds.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(20000);
				iStream = conn.getInputStream();
			} catch (Exception e) {
				handler.onFaild();
				try {
					iStream.close();
				} catch (Exception e2) {
				}
				return;
			}
		}
		try {
			if (file == null) {
				// Without an explicit destination the data goes to a new temp file.
				file = File.createTempFile("download_tmp", suffix);
			}
			fos = new FileOutputStream(file);
		} catch (Exception e) {
			handler.onFaild();
			try {
				iStream.close();
				fos.close();
			} catch (Exception e2) {
			}
			return;
		}
		bis = new BufferedInputStream(iStream);
		byte[] b = new byte[1024];
		// Content length is -1 when the server sends none; such a download counts as complete
		// when the stream reaches its end.
		total = conn.getContentLength();
		boolean ended = false;
		recived = 0;
		int len;
		// Starting lastNotifi at Integer.MAX_VALUE makes the first difference negative, so the
		// first progress event is skipped.
		long now = Integer.MAX_VALUE;
		long lastNotifi = now;
		try {
			while (!interupted && (len = bis.read(b)) != -1) {
				fos.write(b, 0, len);
				recived += len;
				now = System.currentTimeMillis();
				// Progress is sent at most about every 200 ms.
				if (now - lastNotifi > 200) {
					lastNotifi = now;
					handler.onProgress(recived, total);
				}
			}
			ended = !interupted;
		} catch (Exception e) {
			// the outcome is reported below from the received byte count
		} finally {
			try {
				fos.close();
				bis.close();
				iStream.close();
			} catch (Exception e2) {
			}
			// Completion is judged by the byte count matching the declared length, or by reaching the
			// end of the stream when no length is declared, checked before the interrupt flag.
			if (recived == total || (total == -1 && ended)) {
				handler.onCompeleted(file);
			} else if (interupted) {
				handler.onInterupted();
			} else {
				handler.onFaild();
			}
		}
	}
}
