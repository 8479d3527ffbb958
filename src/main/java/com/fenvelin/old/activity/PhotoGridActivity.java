/*
 * Shows an album's photos in a staggered grid and loads them from the server in pages of 20 as the
 * grid asks for positions. The grid's count comes from album.allImages, and getView maps each
 * position to a page and an offset in pagedPhotos, starting a request when that page is absent. A
 * long press enters select mode, in which the selects array marks checked positions; it is shared
 * by the click handlers, the adapter and deletePhotos. Deleting sends the checked photo ids to the
 * server and, on success, clears the cached pages so they load again. The upload button opens an
 * image picker and passes its result to an upload screen, while listedPhotos collects loaded
 * photos for a pager adapter.
 */
package com.fenvelin.old.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.etsy.android.grid.StaggeredGridView;
import com.fenvelin.old.AppUtil;
import com.fenvelin.old.BaseActivity;
import com.fenvelin.old.BaseApp;
import com.fenvelin.old.JsonCallback;
import com.fenvelin.old.ListBaseAdapter;
import com.fenvelin.old.R;
import com.fenvelin.old.beans.Album;
import com.fenvelin.old.beans.PhotoBean;
import com.fenvelin.old.beans.ShopPhoto;
import com.fenvelin.old.util.DimensionUtil;
import com.fenvelin.old.views.result.ViewResult;
import com.fenvelin.old.widget.LoadingTips;
import com.fenvelin.old.widget.StyledDialog;
import com.pritaria.widget.LoadingImageView;
import com.fenvelin.worker.data.ServerSetting;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.selector.SelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LoadingTips.OnRetryListener {

    StaggeredGridView gridView;
    GridAdapter adapter;
    Album album;

    View uploadView;
    View deleteView;

    TextView textTitle;
    LoadingTips loadingTips;

    /**
     * Photos are appended in the order page responses arrive, not in grid position order;
     * GalleryAdapter pages through this list.
     */
    List<ShopPhoto> listedPhotos;
    /**
     * Keyed by page index. A page is stored as an empty list before its request returns, so a
     * present but short list means the page is still loading or is the last page, and a missing
     * key means it has not been requested or its request failed.
     */
    SparseArray<List<ShopPhoto>> pagedPhotos;
    /**
     * One flag per grid position, sized once here from album.allImages and indexed by adapter
     * position.
     */
    boolean[] selects;

    /**
     * Every ViewHolder the adapter has created, so a long press and the back key can update the
     * cells already built without waiting for a rebind.
     */
    List<ViewHolder> holders = new ArrayList<PhotoGridActivity.ViewHolder>();

    boolean selectMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        
        bindViewById();
        textTitle = (TextView) findViewById(R.id.text_title);
        gridView = (StaggeredGridView) findViewById(R.id.grid_view);
        uploadView = findViewById(R.id.btn_title_upload);
        deleteView = findViewById(R.id.btn_title_delete);
        loadingTips = (LoadingTips) findViewById(R.id.loading_tips);
        
        // Without an album the activity closes and returns before any field below is set, so
        // nothing else in the class runs on a null album.
        album = (Album) getIntent().getParcelableExtra("DATA_ALBUM");
        if (album == null) {
            finish();
            return;
        }

        textTitle.setText(album.albumName);
        listedPhotos = new ArrayList<>(album.allImages);
        // The capacity is one slot per 20-photo page, rounded up: 45 photos give ceil(2.25) = 3.
        pagedPhotos = new SparseArray<>((int) Math.ceil(album.allImages * 0.05));

        selects = new boolean[album.allImages];

        adapter = new GridAdapter();

        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        loadingTips.setOnRetryListener(this);
        
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms with OK; cancel just closes the
                // dialog.
                new StyledDialog(context).message("确定要删除勾选的照片吗？")
                                .ok(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        deletePhotos();
                                    }
                                }).cancelThenDismiss().show();
            }
        });
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker may return up to 9 images and offers the camera; its result comes
                // back in onActivityResult under REQUEST_PICK_PICTURE.
                Intent intent = new Intent(context, SelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_max_count", 9);
                startActivityForResult(intent, REQUEST_PICK_PICTURE);
            }
        });

        gridView.setAdapter(adapter);
        // Checked only once, right after the adapter is attached; the empty hint is not shown
        // again later, for example after a delete.
        if (adapter.isEmpty())
            loadingTips.showEmpty("相册还没有照片，快去上传吧~");
    }

    private void deletePhotos() {
        // The ids are collected into a comma-separated list with a trailing comma, such as
        // "12,15,". Checked positions whose page is not loaded yet are skipped.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selects.length; i++) {
            if (selects[i]) {
                // page is floor(i / 20) and pagePosition is i mod 20: i = 45 gives page 2 and
                // pagePosition 5.
                int page = (int) (i * 1 / (float) PAGE_SIZE);
                int pagePosition = i % PAGE_SIZE;
                List<ShopPhoto> list = pagedPhotos.get(page);
                if (list == null || list.size() <= pagePosition) continue;
                ShopPhoto photoBean = list.get(pagePosition);
                sb.append(photoBean.spid);
                sb.append(",");
            }
        }
        // If nothing is checked, or every checked position is still unloaded, only a toast is
        // shown and no request is sent.
        if (sb.length() == 0) {
            AppUtil.toast(context, "请勾选要删除的照片");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("ids", sb.toString());
            params.put("albumId", album.albumId);
            params.put("token", BaseApp.getInstance().getToken());
            
            // A progress dialog that cannot be cancelled blocks the screen until the server
            // answers.
            getAquery()
            .progress(new StyledDialog(context).progress().cancelable(false))
            .ajax(ServerSetting.url("https://api.example/worker/v1/album/photos/delete.do"), params, ViewResult.class, new JsonCallback<ViewResult>() {
                @Override
                public void callback(String url, ViewResult object, AjaxStatus status) {
                    // A null object means the response could not be fetched or parsed.
                    if (object == null) showNetErrorDialog();
                    else if (object.isOk()) {
                        AppUtil.toast(context, "操作成功");
                        // Each photo is mapped to the page list that holds it, and the removal
                        // happens after the scan. Removing during the scan would shift later
                        // offsets in the same page and make the following pagePosition lookups
                        // pick the wrong photos.
                        Map<ShopPhoto, List<ShopPhoto>> toDelete = new HashMap<>();
                        for (int i = 0; i < selects.length; i++) {
                            if (selects[i]) {
                                int page = (int) (i * 1 / (float) PAGE_SIZE);
                                int pagePosition = i % PAGE_SIZE;
                                List<ShopPhoto> list = pagedPhotos.get(page);
                                if (list == null || list.size() <= pagePosition) continue;
                                toDelete.put(list.get(pagePosition), list);
                            }
                        }
                        
                        for (Map.Entry<ShopPhoto, List<ShopPhoto>> entry : toDelete.entrySet()) {
                            entry.getValue().remove(entry.getKey());
                        }
                        // Lowering allImages shrinks the grid, because getCount returns this
                        // value.
                        album.allImages = album.allImages - toDelete.size();
                        // Cached pages no longer match the server's offsets, so they are fetched again.
                        pagedPhotos.clear();
                        // listedPhotos is emptied as well, so pages fetched again are not appended
                        // after stale entries.
                        listedPhotos.clear();
                        
                        // This clears every flag and swaps the title buttons; the per-cell
                        // checkboxes are hidden by the rebind that notifyDataSetChanged triggers.
                        setSelectMode(false);
                        adapter.notifyDataSetChanged();
                        // RESULT_OK tells the calling screen that the album's contents changed.
                        setResult(RESULT_OK);
                        
                    } else {
                        showErrorDialog(object.getMessage());
                    }
                }
            });
        }
    }
    /**
     * Image views are clickable only in select mode, so in that mode a tap on the image itself
     * toggles the selection. Its parent is the FrameLayout whose tag holds the ViewHolder.
     */
    final View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {    
            ViewGroup parent = (ViewGroup) v.getParent();
            ViewHolder holder = (ViewHolder) parent.getTag();
            selects[holder.position] = !selects[holder.position];
            holder.checkBox.setChecked(selects[holder.position]);
        }
    };
    /**
     * In select mode a tap toggles the position's flag and checkbox; outside it, the tap only
     * keeps the overlay hidden.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
        holder.coverView.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
        if (selectMode) {
            selects[position] = !selects[position] ? true : false;
            holder.checkBox.setChecked(selects[position]);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // setSelectMode first clears every flag, and then only the pressed position is marked.
        // Every holder created so far is updated so that all cells show the overlay and become
        // tappable.
        if (!selectMode) {
            setSelectMode(true);
            selects[position] = true;
            ViewHolder thisholder = (ViewHolder) view.getTag();
            for (ViewHolder holder : holders) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.coverView.setVisibility(View.VISIBLE);
                holder.imageView.setClickable(true);
                if (holder != thisholder) holder.checkBox.setChecked(false);
                else holder.checkBox.setChecked(true);
            }
        }
        // Returning true keeps the grid from also running its normal click handling after the long press.
        return true;
    }

    /**
     * Every flag is reset both on entering and on leaving select mode, so a selection never
     * carries over between sessions.
     */
    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

        for (int i = 0; i < selects.length; i++) {
            selects[i] = false;
        }

        if (selectMode) {
            uploadView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
        }
        else {
            uploadView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While in select mode, back leaves the mode and hides the overlays instead of closing the
        // activity.
        if (selectMode) {
            setSelectMode(false);
            for (ViewHolder holder : holders) {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.coverView.setVisibility(View.INVISIBLE);
                holder.imageView.setClickable(false);
            }
        }
        else
            super.onBackPressed();
    }

    private void loadPhotos(int start, final int page) {
        // The full-screen progress is shown only when no page is cached, that is on the first load
        // or after a delete cleared the cache.
        if (pagedPhotos.size() == 0) loadingTips.showProgress();
        
        final List<ShopPhoto> pageList = new ArrayList<ShopPhoto>(PAGE_SIZE);
        // The empty list is stored before the request is sent, so binding other positions of the
        // same page sees it and does not start a duplicate request.
        pagedPhotos.put(page, pageList);
        
        HashMap<String, String> params = new HashMap<>();
        params.put("albumId", album.albumId);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(PAGE_SIZE));
        getAquery().ajax(ServerSetting.url("https://api.example/worker/v1/album/photos/get.do"), params, PhotoResult.class, new JsonCallback<PhotoResult>() {
            @Override
            public void callback(String url, PhotoResult object, AjaxStatus status) {
                
                if (object == null) {
                    // The page is removed on failure so that the next getView for any of its
                    // positions requests it again.
                    pagedPhotos.delete(page);
                    if (pagedPhotos.size() == 0) loadingTips.showRetry();
                    else loadingTips.hideAll();
                    AppUtil.toast(context, "网络错误,请检查网络或重试");
                }
                else if (object.isOk()) {
                    loadingTips.hideAll();
                    // A late response is kept only if the slot still holds this same list. After
                    // pagedPhotos was cleared or the page requested again, the response is dropped
                    // so that stale rows are not added.
                    if (pagedPhotos.get(page) == pageList) {
                        listedPhotos.addAll(object.rows);
                        pageList.addAll(object.rows);
                    }
                    adapter.notifyDataSetChanged();
                    if (galleryAdapter != null) galleryAdapter.notifyDataSetChanged();
                }
                else {
                    if (pagedPhotos.size() == 0) loadingTips.showRetry();
                    else loadingTips.hideAll();
                    showErrorDialog(object.getMessage());
                    pagedPhotos.delete(page);
                }
            }
        });
    }

    /**
     * The parsed page response; rows holds that page's photos in server order.
     */
    class PhotoResult extends ViewResult {
        List<ShopPhoto> rows;
    }

    /**
     * Used both as the request's count and in the math that maps a position to a page, so the two
     * always agree.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * position is rewritten on every bind, because onImageClickListener reads it to find which
     * flag to toggle.
     */
    class ViewHolder {

        LoadingImageView imageView;
        int position;
        CheckBox checkBox;
        View coverView;

    }

    /**
     * The count comes from the album's total, not from the loaded photos, so unloaded positions
     * show placeholders and their binding starts the load.
     */
    class GridAdapter extends ListBaseAdapter<PhotoBean> {

        @Override
        public int getCount() {
            return album.allImages;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell stacks a square image, a translucent cover and a centered checkbox in a
            // FrameLayout; the holder is stored as its tag.
            if (convertView == null) {
                FrameLayout frameLayout = new FrameLayout(context);
                DisplayMetrics display = getResources().getDisplayMetrics();
                // Each side is a quarter of the screen width: 1080 px gives a 270 px square.
                int imageSize = (int) (display.widthPixels * 0.25f);
                LoadingImageView imageView = new LoadingImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setOnClickListener(onImageClickListener);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.TOP));

                View coverView = new View(context);
                coverView.setBackgroundColor(0xAA000000);
                coverView.setLayoutParams(new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.TOP));
                frameLayout.addView(coverView);

                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(null);
                checkBox.setButtonDrawable(R.drawable.default_checkbox_selector);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                params.topMargin = (int) DimensionUtil.dip2px(4);
                params.rightMargin = params.topMargin;
                checkBox.setLayoutParams(params);
                frameLayout.addView(checkBox);

                holder = new ViewHolder();
                holder.imageView = imageView;
                holder.checkBox = checkBox;
                holder.coverView = coverView;
                frameLayout.setTag(holder);
                convertView = frameLayout;
                // The holder is registered here so that select-mode changes can reach this cell
                // later.
                holders.add(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            ImageView imageView = holder.imageView;
            
            int realPosition = position;
            int page = (int) (realPosition * 1 / (float) PAGE_SIZE);
            int pagePosition = realPosition % PAGE_SIZE;
            List<ShopPhoto> list = pagedPhotos.get(page);
            // A missing page shows a placeholder and requests the page starting at page * 20:
            // position 45 requests start 40 for page 2.
            if (list == null) {
                imageView.setImageResource(R.drawable.default_image_square);
                loadPhotos(page * PAGE_SIZE, page);
            }
            else {
                // This covers a page that is still pending, or a last page shorter than its
                // offset.
                if (list.size() <= pagePosition) {
                    imageView.setImageResource(R.drawable.default_image_square);
                }
                else {
                    ShopPhoto photoBean = list.get(pagePosition);
                    // fileName is preferred, with fileNameCut1 used when fileName is null or
                    // empty; the size request is 320 by 320.
                    getAquery().id(imageView).image(ServerSetting.url(String.format("%s%s@%dw_%dh_1e_1c_1l", "http://image.example/", TextUtils.isEmpty(photoBean.fileName) ? photoBean.fileNameCut1 : photoBean.fileName, 320, 320)));
                }
            }
            // Recycled cells keep whatever state they had before, so the overlay, the check and
            // clickability are all reset here from selectMode and selects.
            holder.position = position;
            holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
            holder.coverView.setVisibility(selectMode ? View.VISIBLE : View.INVISIBLE);
            if (selectMode && selects[realPosition]) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.imageView.setClickable(selectMode);
            
            return convertView;
        }

    }

    GalleryAdapter galleryAdapter;

    /**
     * Pages through listedPhotos, showing one full-size image per page. isViewFromObject compares
     * by identity because instantiateItem returns the view itself.
     */
    class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listedPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LoadingImageView imageView = new LoadingImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);

            ShopPhoto shopPhoto = listedPhotos.get(position);
            // Unlike the grid, this falls back to fileNameCut1 only when fileName is null, not
            // when it is empty.
            getAquery().id(imageView).image(ServerSetting.url(String.format("%s%s", "http://image.example/", shopPhoto.fileName == null ? shopPhoto.fileNameCut1 : shopPhoto.fileName)));

            imageView.setLoadingVisible(false);
            imageView.getLoadingCover().setMaxRadius((int) DimensionUtil.dip2px(30));

            return imageView;
        }
    }

    private static final int REQUEST_PICK_PICTURE = 999;
    private static final int REQUEST_UPLOAD = 888;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_PICK_PICTURE has a branch: the picked images and the album are handed to
        // UploadActivity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PICTURE:
                    ArrayList<FileImage> list = data.getParcelableArrayListExtra("select_result");
                    Intent intent = new Intent();
                    intent.setClass(context, UploadActivity.class);
                    intent.putExtra("all_path", list);
                    intent.putExtra("album", album);
                    startActivityForResult(intent , REQUEST_UPLOAD);
                    break;
            }
        }
    }

    @Override
    public void onRetry(LoadingTips tipsView) {
        // Retry reloads from page 0, matching the retry state, which is shown when no page is
        // cached.
        loadPhotos(0, 0); 
    }

}
