/*
 * Moves download events from a worker thread onto the thread that owns this Handler's Looper,
 * which with the no-argument superconstructor is the thread that created it. A thread such as
 * FileDownloader calls the DownloadCallback methods here, and each one packs its event into a
 * Message whose what is a DownloadState code and posts it. handleMessage later unpacks that
 * message and calls the wrapped callback, so listener code runs on the looper thread.
 */
package com.fenvelin.old.util.downloader;

import android.os.Handler;
import android.os.Message;

import java.io.File;

public class DownloadHandler extends Handler implements DownloadCallback {
	private final DownloadCallback callback;

	public DownloadHandler(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// fromState returns null for any code outside 1 to 5, so only messages posted by this
		// class's own methods are expected here.
		switch (DownloadState.fromState(msg.what)) {
		case DOWNLOAD_START:
			callback.onStart();
			break;
		case DOWNLOAD_PROGRESS:
			// arg1 is the received byte count and arg2 the total, which is -1 when
			// FileDownloader's connection reported no content length.
			int recived = msg.arg1;
			int total = msg.arg2;
			callback.onProgress(recived, total);
			break;
		case DOWNLOAD_COMPELETED:
			callback.onCompeleted((File) msg.obj);
			break;
		case DOWNLOAD_INTERUPTED:
			callback.onInterupted();
			break;
		case DOWNLOAD_FAILD:
			callback.onFaild();
			break;
		}
	}

	public boolean sendEmptyMessage(DownloadState state) {
		return super.sendEmptyMessage(state.state);
	}

	@Override
	public void onStart() {
		sendEmptyMessage(DownloadState.DOWNLOAD_START);
	}

	@Override
	public void onProgress(int recived, int total) {
		Message msg = new Message();
		msg.what = DownloadState.DOWNLOAD_PROGRESS.state;
		msg.arg1 = recived;
		msg.arg2 = total;
		sendMessage(msg);
	}

	@Override
	public void onCompeleted(File f) {
		Message msg = new Message();
		msg.what = DownloadState.DOWNLOAD_COMPELETED.state;
		msg.obj = f;
		sendMessage(msg);
	}

	@Override
	public void onFaild() {
		sendEmptyMessage(DownloadState.DOWNLOAD_FAILD);
	}

	@Override
	public void onInterupted() {
		sendEmptyMessage(DownloadState.DOWNLOAD_INTERUPTED);
	}

	public static enum DownloadState {
		DOWNLOAD_START(1), DOWNLOAD_PROGRESS(2), DOWNLOAD_COMPELETED(3), DOWNLOAD_INTERUPTED(
				4), DOWNLOAD_FAILD(5);
		public final int state;

		private DownloadState(int state) {
			this.state = state;
		}

		/**
		 * Scans the five constants in order and returns null when no code matches.
		 */
		public static DownloadState fromState(int state) {
			for (DownloadState s : values()) {
				if (s.state == state) {
					return s;
				}
			}
			return null;
		}
	}
}
