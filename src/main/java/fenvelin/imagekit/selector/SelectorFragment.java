/*
 * Lists the device's images in a grid, lets the user pick up to a maximum number, and can add a
 * photo taken with the camera. onViewCreated wires up the grid, the folder button and the preview
 * button, then starts LoadTask. LoadTask queries the media store in the background and delivers
 * folders whose first entry holds every image. The grid adapter reads the images list, which
 * points at the chosen folder's list, and marks entries found in resultList. Each selection
 * change, from a tap or a camera shot, updates resultList, refreshes the grid and preview button,
 * and reports to the host through Callback with the live list.
 */
package fenvelin.imagekit.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import fenvelin.imagekit.FileImage;
import fenvelin.imagekit.Folder;
import fenvelin.imagekit.Image;
import fenvelin.imagekit.R;
import fenvelin.imagekit.previewer.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's images (newest first), grouped into folders, with an optional camera cell
 * first. Arguments: "tag", "max_select_max_count", "max_select_min_count", "show_camera",
 * "default_result". The host activity implements Callback and hears each change of the selection.
 */
public class SelectorFragment extends Fragment {

    /**
     * Each call passes the image involved and the fragment's own selection list, not a copy, so
     * the host also sees later changes to it.
     */
    public interface Callback {
        void onImageSelected(FileImage file, ArrayList<FileImage> selected);

        void onImageUnselected(FileImage file, ArrayList<FileImage> selected);

        void onCameraShot(FileImage file, ArrayList<FileImage> selected);
    }

    /**
     * Request code for the capture intent; onActivityResult uses it together with cameraFile to
     * recognise the reply.
     */
    static final int REQUEST_CAMERA = 100;

    private String extraTag;
    private int maxCount;
    private boolean showCamera;
    /**
     * Selection in the order it was picked; it starts with the default_result argument and is
     * handed out as is by getResultList().
     */
    private ArrayList<FileImage> resultList = new ArrayList<>();
    private final ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Points at the shown folder's list rather than a copy, so adding to it also adds to that
     * folder; it stays empty until loading finishes.
     */
    private List<FileImage> images = new ArrayList<>();
    private Folder currentFolder;
    /**
     * Target file of a capture in progress, kept in the saved state so the reply can still find it
     * after the fragment is recreated.
     */
    private File cameraFile;
    private Callback callback;

    private GridView grid;
    private TextView categoryButton;
    private Button previewButton;
    private View footer;
    private ImageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Callback; any other host fails here with a ClassCastException.
        callback = (Callback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, since a null bundle would fail on the next line.
        Bundle args = getArguments();
        extraTag = args.getString("tag");
        // By default up to 9 images can be picked and the camera cell is shown.
        maxCount = args.getInt("max_select_max_count", 9);
        showCamera = args.getBoolean("show_camera", true);
        ArrayList<FileImage> defaults = args.getParcelableArrayList("default_result");
        if (defaults != null) {
            resultList.addAll(defaults);
        }
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("camera_file");
            cameraFile = path == null ? null : new File(path);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selector_fragment_multi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        grid = (GridView) view.findViewById(R.id.grid);
        categoryButton = (TextView) view.findViewById(R.id.category_btn);
        previewButton = (Button) view.findViewById(R.id.preview);
        footer = view.findViewById(R.id.footer);

        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileImage image = adapter.getItem(position);
                // getItem returns null only for the camera cell.
                if (image == null) {
                    showCameraAction();
                } else {
                    toggle(image);
                }
            }
        });

        categoryButton.setText(R.string.folder_all);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!resultList.isEmpty()) {
                    // The preview shows the selection starting at the first picked image, and the
                    // copy gives PreviewActivity a list of the base Image type.
                    PreviewActivity.open(getActivity(), new ArrayList<Image>(resultList), 0);
                }
            }
        });
        updatePreviewButton();

        // Loading starts after the views exist because onPostExecute refreshes the grid adapter.
        new LoadTask().execute();
    }

    public ArrayList<FileImage> getResultList() {
        return resultList;
    }

    public String getExtraTag() {
        return extraTag;
    }

    private void toggle(FileImage image) {
        // Membership uses FileImage.equals, as both ArrayList.contains and remove do.
        if (resultList.contains(image)) {
            resultList.remove(image);
            callback.onImageUnselected(image, resultList);
        } else {
            // At the limit a new pick is refused with a toast, and nothing is refreshed or
            // reported.
            if (resultList.size() >= maxCount) {
                Toast.makeText(getActivity(), R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            resultList.add(image);
            callback.onImageSelected(image, resultList);
        }
        adapter.notifyDataSetChanged();
        updatePreviewButton();
    }

    private void updatePreviewButton() {
        int count = resultList.size();
        previewButton.setEnabled(count > 0);
        // With three picked, the label reads the preview text followed by (3); with none, it is
        // the bare text and the button is disabled.
        previewButton.setText(count > 0 ? getString(R.string.preview) + "(" + count + ")" : getString(R.string.preview));
    }

    private void showCameraAction() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app to handle the capture intent, only a toast is shown and no file is
        // reserved.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The camera app writes through a content URI with write permission; getUriForFile throws
        // if no FileProvider with this authority covers the Pictures folder.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".imagekit.fileprovider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies to other requests, or arriving with no pending capture, go to the default
        // handling.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        File file = cameraFile;
        // Cleared first, so a second reply finds no pending file whatever the outcome of this one.
        cameraFile = null;
        if (resultCode != Activity.RESULT_OK || !file.exists()) {
            // A cancelled or failed capture leaves no file behind; delete on a missing file just
            // returns false.
            file.delete();
            return;
        }
        // Let the gallery see the new photo too.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        FileImage image = new FileImage(file);
        // The new photo goes to the front of the shown list, matching the newest-first order.
        images.add(0, image);
        // A shot is selected only if there is room, but onCameraShot is called either way; the
        // host can tell which by checking whether the list contains the image.
        if (resultList.size() < maxCount) {
            resultList.add(image);
        } else {
            Toast.makeText(getActivity(), R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
        updatePreviewButton();
        callback.onCameraShot(image, resultList);
    }

    private void showFolders() {
        // Before loading finishes there are no folders, so the button does nothing.
        if (folders.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        final FolderAdapter folderAdapter = new FolderAdapter();
        popup.setAdapter(folderAdapter);
        popup.setAnchorView(footer);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Folder folder = folderAdapter.getItem(position);
                currentFolder = folder;
                // The grid now reads that folder's own list, and the view jumps back to the top.
                images = folder.images;
                categoryButton.setText(folder.name);
                adapter.notifyDataSetChanged();
                grid.setSelection(0);
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Reads the images from the media store off the main thread and groups them by folder; the
     * first folder holds them all.
     */
    class LoadTask extends AsyncTask<Void, Void, ArrayList<Folder>> {

        /**
         * Taken when the task is built, on the main thread while the fragment is attached, so the
         * background work needs neither getActivity() nor the fragment's resources.
         */
        final Context context = getActivity().getApplicationContext();
        final String all = getString(R.string.folder_all);

        @Override
        protected ArrayList<Folder> doInBackground(Void... params) {
            ArrayList<Folder> result = new ArrayList<>();
            Folder allFolder = new Folder();
            allFolder.name = all;
            allFolder.path = "/";
            allFolder.images = new ArrayList<>();
            result.add(allFolder);
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED};
            // Only images with a size above zero are returned, newest added first; the cursor's
            // columns follow the projection order, so 0 is the path, 1 the name and 2 the date.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, MediaStore.Images.Media.SIZE + ">0", null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A failed query yields just the empty all-images folder.
            if (cursor == null) {
                return result;
            }
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows whose file is gone from storage are skipped.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    // DATE_ADDED is in seconds, so it is scaled to milliseconds.
                    FileImage image = new FileImage(path, cursor.getString(1), cursor.getLong(2) * 1000L);
                    allFolder.images.add(image);
                    File dir = new File(path).getParentFile();
                    Folder folder = new Folder();
                    folder.path = dir.getAbsolutePath();
                    // A probe folder with only its path set is looked up through Folder.equals.
                    // When none matches, a new folder is appended with this image as its cover,
                    // which is the newest in that folder given the sort order.
                    int index = result.indexOf(folder);
                    if (index < 0) {
                        folder.name = dir.getName();
                        folder.cover = image;
                        folder.images = new ArrayList<>();
                        result.add(folder);
                    } else {
                        folder = result.get(index);
                    }
                    folder.images.add(image);
                }
            } finally {
                cursor.close();
            }
            // The all-images cover is the newest image overall; it stays null when there are no
            // images.
            if (!allFolder.images.isEmpty()) {
                allFolder.cover = allFolder.images.get(0);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Folder> result) {
            // The fragment may have been removed while loading, in which case the result is
            // dropped.
            if (!isAdded()) {
                return;
            }
            folders.clear();
            folders.addAll(result);
            // Index 0 always exists because doInBackground always adds the all-images folder
            // first.
            currentFolder = folders.get(0);
            images = currentFolder.images;
            adapter.notifyDataSetChanged();
        }
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell sits at position 0 when the camera is shown, and image positions
            // shift by one after it.
            return images.size() + (showCamera ? 1 : 0);
        }

        /**
         * Null stands for the camera cell.
         */
        @Override
        public FileImage getItem(int position) {
            if (showCamera) {
                return position == 0 ? null : images.get(position - 1);
            }
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, 0 for the camera cell and 1 for an image, keep the grid from reusing a
            // camera view for an image position.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            FileImage image = getItem(position);
            if (image == null) {
                return convertView != null ? convertView
                        : inflater.inflate(R.layout.selector_list_item_camera, parent, false);
            }
            View view = convertView != null ? convertView
                    : inflater.inflate(R.layout.selector_list_item_image, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            ImageView checkmark = (ImageView) view.findViewById(R.id.checkmark);
            View mask = view.findViewById(R.id.mask);
            // A selected cell shows the checked mark and the mask; others show the plain mark and
            // no mask.
            boolean selected = resultList.contains(image);
            checkmark.setImageResource(selected ? R.drawable.selector_default_check_s : R.drawable.selector_default_check);
            mask.setVisibility(selected ? View.VISIBLE : View.GONE);
            // Glide is tied to this fragment, so loads follow its lifecycle, and the error
            // drawable shows when a file cannot be loaded.
            Glide.with(SelectorFragment.this).load(new File(image.filePath)).centerCrop()
                    .error(R.drawable.selector_default_error).into(imageView);
            return view;
        }
    }

    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Folder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.selector_list_item_folder, parent, false);
            // Below, the name, the image count and a marker on the folder now shown in the grid
            // (compared by identity) are filled in.
            Folder folder = getItem(position);
            ((TextView) view.findViewById(R.id.name)).setText(folder.name);
            ((TextView) view.findViewById(R.id.size)).setText(String.valueOf(folder.images.size()));
            ((ImageView) view.findViewById(R.id.indicator)).setVisibility(folder == currentFolder ? View.VISIBLE : View.INVISIBLE);
            ImageView cover = (ImageView) view.findViewById(R.id.cover);
            // Only the empty all-images folder lacks a cover, and it shows the error drawable
            // instead.
            if (folder.cover != null) {
                Glide.with(SelectorFragment.this).load(new File(folder.cover.filePath)).centerCrop()
                        .error(R.drawable.selector_default_error).into(cover);
            } else {
                cover.setImageResource(R.drawable.selector_default_error);
            }
            return view;
        }
    }
}
