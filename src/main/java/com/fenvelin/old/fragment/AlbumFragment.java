/*
 * Shows the worker's albums in a swipeable list and lets the user create, edit, delete or open
 * them through server requests. Loading posts the worker id to the list endpoint and replaces the
 * adapter contents. Create, update and delete each post the token plus album fields behind a
 * non-cancelable progress dialog, and patch the local list only when the parsed result reports ok.
 * Every successful change ends in AlbumAdapter's notifyDataSetChanged override, which switches
 * LoadingTips between the empty message and hidden. Edit and delete come from the buttons behind a
 * swiped row, while a tap on a closed row opens the photo grid, and that screen's OK result
 * triggers a reload.
 */
package com.fenvelin.old.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.BaseFragment;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.ListBaseAdapter;
import com.fenvelin.old.R;
import com.fenvelin.old.activity.PhotoGridActivity;
import com.fenvelin.old.activity.TitleAction;
import com.fenvelin.old.beans.Album;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.old.widget.StyledDialog;
import com.fenvelin.worker.data.ServerSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends BaseFragment implements TitleAction, AlbumDialog.OnSaveListener, AdapterView.OnItemClickListener, LoadingTips.OnRetryListener{
	
	/**
	 * Request code for the photo grid; onActivityResult reloads only when this code comes back
	 * together with RESULT_OK.
	 */
	private static final int REQUEST_CODE_OPEN_ALBUM = 9999;
	
	ListView albumList;
	LoadingTips loadingTips;
	AlbumAdapter albumAdapter;
	
	public AlbumFragment() {
		super(R.layout.fragment_album);
	}
	
	@Override
	public void onLayoutInflated(Context context, View layoutView) {
		albumList = (ListView) layoutView.findViewById(R.id.album_list);
		loadingTips = (LoadingTips) layoutView.findViewById(R.id.loading_tips);
		TextView tipsTextView = new TextView(context);
		tipsTextView.setGravity(Gravity.CENTER);
		int padding = (int)DimensionUtil.dip2px(10);
		tipsTextView.setPadding(0, padding, 0, padding);
		tipsTextView.setText("向左滑动编辑、删除相册");
		tipsTextView.setTextColor(0xffaaaaaa);
		tipsTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// The header is not selectable, and it shifts every list position by one, which
		// onItemClick undoes before indexing the adapter.
		albumList.addHeaderView(tipsTextView, null, false);
		albumList.setAdapter(albumAdapter = new AlbumAdapter());
		albumList.setOnItemClickListener(this);
		loadingTips.setOnRetryListener(this);
		// Loading starts only after the adapter is assigned, because the success callback writes
		// straight into albumAdapter.
		loadAlbum();
	}
	
	@Override
	public void add() {
		// The dialog is shown without fill, unlike the edit path in AlbumAdapter, so it opens
		// blank for a new album.
		AlbumDialog dialog = new AlbumDialog(getActivity());
		dialog.setOnSaveListener(this);
		dialog.show();
	}
	
	private void loadAlbum() {
		// On success the spinner is hidden by the adapter's notifyDataSetChanged override; on
		// failure it is replaced by the retry view, whose onRetry calls this method again.
		loadingTips.showProgress();
		Map<String, String> params = new HashMap<>();
		params.put("workerId", BaseApp.getInstance().getWorkerId());
		JsonCallback<AlbumResult> callback = new JsonCallback<AlbumResult>() {
			public void callback(String url, AlbumResult object, AjaxStatus status) {
				// A null object means nothing was parsed and is treated as a network error; a
				// parsed but not-ok result counts as a server error.
				if(object == null) {
					loadingTips.showRetry();
					showNetErrorDialog();
				} else if(object.isOk()){
					// Clearing first makes a reload after retry or after the photo grid replace
					// the rows instead of appending duplicates.
					albumAdapter.clear();
					albumAdapter.addAll(object.rows);
					albumAdapter.notifyDataSetChanged();
				} else {
					loadingTips.showRetry();
					showServerErrorDialog();
				}
			};
		}; 
		getAquery().ajax(ServerSetting.url("https://open.service.example/worker/v1/album/list/get.do"), params, AlbumResult.class, callback);
	}
	
	
	
	@Override
	public void onCreate(final Dialog dialog, final String name, final String desc) {
		// The dialog is dismissed before the request, and the same instance is shown again on
		// either failure branch so the user can resubmit.
		dialog.dismiss();
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", BaseApp.getInstance().getToken());
		paramsMap.put("name", name);
		paramsMap.put("desc", desc);
		
		getAquery().progress(new StyledDialog(getActivity()).progress().cancelable(false)).
			ajax(ServerSetting.url("https://open.service.example/worker/v1/album/add.do"), paramsMap, AddAlbumResult.class, new JsonCallback<AddAlbumResult>() {
				@Override
				public void callback(String url, AddAlbumResult object, AjaxStatus status) {
					if(object == null) {
						AppUtil.toast(getActivity(), "网络错误");
						dialog.show();
					} else if(object.isOk()) {
						AppUtil.toast(getActivity(), "操作成功");
						// The new row is built locally from the returned id and the submitted name
						// and description, without a reload, so cover and counts keep Album's
						// defaults until the next load.
						Album album = new Album();
						album.albumId = object.albumId;
						album.albumDesc = desc;
						album.albumName = name;
						albumAdapter.add(album);
						albumAdapter.notifyDataSetChanged();
					} else {
						AppUtil.toast(getActivity(), "服务器错误");
						dialog.show();
					}
				}
			});
		
	}

	
	@Override
	public void onUpdate(final Dialog dialog, final Album album, final String name, final String desc) {
		dialog.dismiss();
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", BaseApp.getInstance().getToken());
		paramsMap.put("albumId", album.albumId);
		paramsMap.put("name", name);
		paramsMap.put("desc", desc);
		
		getAquery().progress(new StyledDialog(getActivity()).progress().cancelable(false)).
			ajax(ServerSetting.url("https://open.service.example/worker/v1/album/update.do"), paramsMap, ViewResult.class, new JsonCallback<ViewResult>() {

				@Override
				public void callback(String url, ViewResult object, AjaxStatus status) {
					if(object == null) {
						dialog.show();
						showNetErrorDialog();
					} else if(object.isOk()) {
						AppUtil.toast(getActivity(), "操作成功");
						// The album's fields are changed in place, so the list redraws the new
						// values only if this is the instance the adapter holds.
						album.albumName = name;
						album.albumDesc = desc;
						albumAdapter.notifyDataSetChanged();
					} else {
						dialog.show();
						showServerErrorDialog();
					}
				}
			});
	}
	

	/**
	 * Rows are SwipeLayouts whose hidden edit and delete buttons find their album through the
	 * ViewHolder tag and its stored position.
	 */
	class AlbumAdapter extends ListBaseAdapter<Album> {
		int longPosition = 0;
		List<SwipeLayout> swipeList = new ArrayList<>();
		SparseBooleanArray selections;
		
		final View.OnClickListener onEditAlbum = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's grandparent must be the SwipeLayout that carries the ViewHolder
				// tag; a change to the item layout nesting breaks this cast.
				SwipeLayout wrapperLayout = (SwipeLayout) v.getParent().getParent();
				ViewHolder holder = (ViewHolder) wrapperLayout.getTag();
				AlbumDialog albumDialog = new AlbumDialog(getActivity());
				Album album = albumAdapter.getItem(holder.position);
				albumDialog.fill(album);
				albumDialog.setOnSaveListener(AlbumFragment.this);
				albumDialog.show();
			}
		};
		
		final View.OnClickListener onDeleteAlbum = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwipeLayout wrapperLayout = (SwipeLayout) v.getParent().getParent();
				ViewHolder holder = (ViewHolder) wrapperLayout.getTag();
				AlbumFragment.this.onDelete(holder.position);
			}
		};
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				// A row is inflated and wired up only when none is recycled, so listener
				// registration and the swipeList entry happen once per row view.
				SwipeLayout wrapperLayout = (SwipeLayout) getLayoutInflater(getArguments()).inflate(R.layout.layout_album_grid_item, null);
				holder = new ViewHolder();
				holder.coverImage = (SimpleDraweeView) wrapperLayout.findViewById(R.id.image_cover);
				holder.textName = (TextView) wrapperLayout.findViewById(R.id.text_album_name);
				holder.textDesc = (TextView) wrapperLayout.findViewById(R.id.text_album_desc);
				holder.textTouch = (TextView) wrapperLayout.findViewById(R.id.text_album_touch);
				holder.contentLayout = wrapperLayout.findViewById(R.id.real_content);
				convertView = wrapperLayout;
				convertView.setTag(holder);
				
				wrapperLayout.addSwipeListener(onSwipe);
				swipeList.add(wrapperLayout);
				
				wrapperLayout.findViewById(R.id.text_edit_album).setOnClickListener(onEditAlbum);
				wrapperLayout.findViewById(R.id.text_delete_album).setOnClickListener(onDeleteAlbum);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Position is rewritten on every bind because a recycled row can show a different
			// album, and the edit and delete listeners read it.
			holder.position = position;
			Album album = getItem(position);
			
			String imgUrl = "";
			if(album.displayImage != null) {
				imgUrl = ServerSetting.url(String.format("%s%s@%dw_%dh_1e_1c_1l", "http://image.service.example/", 
						TextUtils.isEmpty(album.displayImage.path) ? album.displayImage.fileNameCut1 : album.displayImage.getPath(),
								320, 320));
			}
			
			holder.coverImage.setImageURI(Uri.parse(imgUrl));
			holder.textName.setText(album.albumName);
			if(TextUtils.isEmpty(album.albumDesc)) {
				holder.textDesc.setText("");
			} else {
				holder.textDesc.setText(album.albumDesc);
			}
			// For example, allImages 12 and touch 40 produce "12照片 · 40浏览".
			holder.textTouch.setText(String.format("%d照片 · %d浏览", album.allImages, album.touch));
			
			return convertView;
		}
		
		// keeps at most one item swiped open at a time
		final SwipeLayout.SwipeListener onSwipe =new SwipeLayout.SwipeListener() {
			
			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
			}
			
			@Override
			public void onStartOpen(SwipeLayout layout) {
				// Both the start-open and open callbacks close every other row ever inflated, so a
				// fast second swipe still leaves a single row open.
				for(SwipeLayout l : swipeList) {
					if(l != layout) {
						l.close(true, false);
					}
				}
			}
			
			@Override
			public void onStartClose(SwipeLayout layout) {
				
			}
			
			@Override
			public void onOpen(SwipeLayout layout) {
				for(SwipeLayout l : swipeList) {
					if(l != layout) {
						l.close(true, false);
					}
				}
			}
			
			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
				
			}
			
			@Override
			public void onClose(SwipeLayout layout) {
				
			}
		};
		
		public void delete(Album album) {
			// Only the backing list from getAll changes here; the caller has to call
			// notifyDataSetChanged for the row to disappear and for the empty view to update.
			getAll().remove(album);
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Placing the LoadingTips switch in this override makes loading, adding, updating and
			// deleting all refresh it without extra calls.
			if(isEmpty()) {
				loadingTips.showEmpty("还没有相册，快去新建相册吧~");
			} else {
				loadingTips.hideAll();
			}
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The clicked view is the row's SwipeLayout root, so a tap on an open or opening row only
		// closes it and does not navigate.
		SwipeLayout c = (SwipeLayout) view;
		SwipeLayout.Status status = c.getOpenStatus();
		if(status != SwipeLayout.Status.Close) {
			c.close(true, false);
		} else {
			// With the one header, list position 1 maps to adapter item 0.
			showAlbumPhotos(position - albumList.getHeaderViewsCount());
		}
	}
	
	private void showAlbumPhotos(int position) {
		Album album = albumAdapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), PhotoGridActivity.class);
		intent.putExtra("DATA_ALBUM", album);
		// The album travels as an intent extra, so Album must be storable in an Intent.
		startActivityForResult(intent, REQUEST_CODE_OPEN_ALBUM);
	}
	
	private void onDelete(final int position){
		new StyledDialog(getActivity()).message("您确认要删除该相册吗？").
			ok(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The album is looked up when the user confirms, using the position captured
					// when the delete button was tapped.
					Album album = albumAdapter.getItem(position);
					delete(album);
				}
			}).okcolor(Color.RED).cancelThenDismiss().show();
	}
	
	
	private void delete(final Album album) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", BaseApp.getInstance().getToken());
		paramsMap.put("albumId", album.albumId);
		
		getAquery().progress(new StyledDialog(getActivity()).progress().cancelable(false)).
			ajax(ServerSetting.url("https://open.service.example/worker/v1/album/delete.do"), paramsMap, ViewResult.class, new JsonCallback<ViewResult>() {

				@Override
				public void callback(String url, ViewResult object, AjaxStatus status) {
					// On any failure the local list is left unchanged, so the album stays visible.
					if(object == null) {
						showNetErrorDialog();
					} else if(object.isOk()) {
						AppUtil.toast(getActivity(), "操作成功");
						albumAdapter.delete(album);
						albumAdapter.notifyDataSetChanged();
					} else {
						showServerErrorDialog();
					}
				}
			});
	}
	
	
	class ViewHolder {
		int position = 0;
		View contentLayout;
		SimpleDraweeView coverImage;
		TextView textName;
		TextView textDesc;
		TextView textTouch;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as a back press, skip the reload.
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_CODE_OPEN_ALBUM) {
				loadAlbum();
			}
		}
	}

	/**
	 * Response shape for the list endpoint, parsed by JsonCallback; rows fills the adapter.
	 */
	class AlbumResult extends ViewResult {
		List<Album> rows;
	}
	
	/**
	 * Response shape for the add endpoint; only albumId is read, to give the locally built row its
	 * server id.
	 */
	class AddAlbumResult extends ViewResult {
		String albumId;
	}
	
	@Override
	public void onRetry(LoadingTips tipsView) {
		loadAlbum();
	}

	
}
