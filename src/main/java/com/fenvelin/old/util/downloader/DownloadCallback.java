/*
 * Receives download events: start, byte progress, finished file, interruption and failure.
 */
package com.fenvelin.old.util.downloader;

import java.io.File;

public interface DownloadCallback {
	void onStart();

	void onProgress(int recived, int total);

	void onCompeleted(File f);

	void onInterupted();

	void onFaild();
}
