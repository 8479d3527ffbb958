/*
 * Loads the worker's videos from the server into a grid, with a LoadingTips view showing progress,
 * empty or retry states. Loading starts once the layout is inflated and runs again each time the
 * user taps retry, since both go through onRetry. Tapping a video opens WebActivity without a
 * title on a page built from the video's media key. The title-bar add action only shows a dialog
 * saying uploads are not supported.
 */
package com.fenvelin.old.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.ListBaseAdapter;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.TitleAction;
import com.fenvelin.old.activity.WebActivity;
import com.fenvelin.old.beans.Video;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFragment extends BaseFragment implements TitleAction,
		AdapterView.OnItemClickListener, LoadingTips.OnRetryListener {

	GridView gridView;
	LoadingTips loadingTips;

	public VideoFragment() {
		super(R.layout.fragment_video);
	}

	@Override
	public void onLayoutInflated(Context context, View layout) {
		gridView = (GridView) layout.findViewById(R.id.video_grid);
		loadingTips = (LoadingTips) layout.findViewById(R.id.loading_tips);

		// A selector with color 0 is fully transparent, so pressed cells show no highlight.
		gridView.setSelector(new ColorDrawable(0));

		videoAdapter = new VideoAdapter();
		gridView.setAdapter(videoAdapter);
		gridView.setOnItemClickListener(this);

		loadingTips.setOnRetryListener(this);
		// The first load reuses the retry path, so the initial load and later retries behave
		// identically.
		onRetry(loadingTips);
	}

	@Override
	public void add() {
		new StyledDialog(getActivity()).message("暂不支持上传视频")
				.confirmThenDismiss().show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Video v = videoAdapter.getItem(position);

		Intent i = new Intent();
		i.setClass(getActivity(), WebActivity.class);
		i.putExtra(WebActivity.FLAG_TITLE, WebActivity.FLAG_NO_TITLE);
		// The page address is a fixed pattern with mediaKey inserted, so an empty key still yields
		// an address, just one without an id.
		i.putExtra(WebActivity.DATA_URL, "http://v.youku.com/v_show/id_"
				+ v.mediaKey + ".html");
		startActivity(i);
	}

	@Override
	public void onRetry(LoadingTips tipsView) {
		// Progress is shown before the request and replaced by exactly one outcome. A null result
		// shows retry and a network dialog. An ok result refills the grid and then shows either
		// the empty tip or nothing. Any other result shows retry and a server dialog.
		loadingTips.showProgress();

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("workerId", BaseApp.getInstance().getWorkerId());

		getAquery().ajax(ServerSetting.url("https://open.service.example/worker/v1/video/list/get.do"), paramsMap,
				VideoResult.class, new JsonCallback<VideoResult>() {
					@Override
					public void callback(String url, VideoResult object,
							AjaxStatus status) {
						if (object == null) {
							loadingTips.showRetry();
							showNetErrorDialog();
						} else if (object.isOk()) {
							// Clearing first keeps repeated retries from stacking duplicate rows.
							videoAdapter.clear();
							videoAdapter.addAll(object.rows);
							videoAdapter.notifyDataSetChanged();
							// Checked after the refill, so an ok response with no rows shows the
							// empty message instead of a blank grid.
							if (videoAdapter.isEmpty()) {
								loadingTips.showEmpty("您还没有上传视频，登录service.example可上传视频");
							} else {
								loadingTips.hideAll();
							}
						} else {
							loadingTips.showRetry();
							showServerErrorDialog();
						}
					}
				});
	}

	VideoAdapter videoAdapter;

	class VideoAdapter extends ListBaseAdapter<Video> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater(getArguments()).inflate(
						R.layout.layout_video_item, null);
				SimpleDraweeView imgView = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView1);
				holder = new ViewHolder();
				holder.coverImage = imgView;
				holder.videoText = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Video item = (Video) getItem(position);
			// The cover address is parsed into a Uri that the drawee view loads itself; the row
			// reuses the holder's views when recycled.
			holder.coverImage.setImageURI(Uri.parse(item.mediaCoverUrl));
			holder.videoText.setText(item.name);

			return convertView;
		}
	}

	/**
	 * The response is parsed into this type; rows carries the videos and the ok status comes from
	 * ViewResult.
	 */
	class VideoResult extends ViewResult {
		List<Video> rows;
	}

	class ViewHolder {
		SimpleDraweeView coverImage;
		TextView videoText;
	}

}
