/*
 * Reads the image list and the start index from its intent, shows the images in a ViewPager whose
 * pages are inflated per position, and keeps an "n/total" label in step with the selected page.
 * Each page loads its image with Glide. http and https URIs go through a stream loader that
 * reports progress to a main-thread handler, which updates the progress drawable shown as the
 * placeholder. Pages clear their Glide request when the pager destroys them.
 */
package fenvelin.imagekit.previewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import fenvelin.imagekit.Image;
import fenvelin.imagekit.R;
import fenvelin.imagekit.previewer.loader.ProgressDataFetcher;
import fenvelin.imagekit.widget.ProgressDrawable;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Full-screen gallery of images ("extra_image_list"), opened at "extra_selected_index", with the
 * page number below; web images show their download progress. A tap on an image closes it.
 */
public class PreviewActivity extends Activity {

    private ArrayList<Image> images;
    private TextView pagerNumber;

    public static void open(Context context, ArrayList<Image> images, int index) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putParcelableArrayListExtra("extra_image_list", images);
        intent.putExtra("extra_selected_index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.previewer_activity_gallery);
        images = getIntent().getParcelableArrayListExtra("extra_image_list");
        // A missing extra becomes an empty list, so getCount and the label never read null.
        if (images == null) {
            images = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("extra_selected_index", 0);
        pagerNumber = (TextView) findViewById(R.id.pagernumber);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        // Jumps without animation; the pager clamps an index beyond the list.
        viewPager.setCurrentItem(index, false);
        // Set directly, since no page change may fire for the first page (index 0 selects nothing
        // new); index 2 of 5 reads "3/5".
        showNumber(viewPager.getCurrentItem());
    }

    private void showNumber(int position) {
        pagerNumber.setText((position + 1) + "/" + images.size());
    }

    class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.previewer_fragment_gallery, container, false);
            ImageView imageView = (ImageView) page.findViewById(R.id.image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            load(images.get(position).getUri(), imageView);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            // Clears the request bound to this page's image view before the page leaves the pager.
            Glide.clear((View) page.findViewById(R.id.image));
            container.removeView(page);
        }
    }

    private void load(Uri uri, ImageView imageView) {
        String scheme = uri.getScheme();
        // The scheme test ignores case; every other scheme goes to Glide's default loading below.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            final ProgressDrawable progress = new ProgressDrawable();
            progress.set(120, 120, 0.1f, 0xAAFFFFFF);
            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only messages with what 1 are handled: arg1 is the progress, and each such
                    // message also turns the drawable's infinite mode off.
                    if (msg.what == 1) {
                        progress.setInfinite(false);
                        progress.setProgress(msg.arg1);
                    }
                }
            };
            // The loader is built for each call and gives each fetch this call's handler, so
            // progress reaches only this page's drawable.
            Glide.with(this).using(new StreamModelLoader<String>() {
                @Override
                public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
                    return new ProgressDataFetcher(model, handler);
                }
            }).load(uri.toString()).placeholder(progress).into(imageView);
        } else {
            Glide.with(this).load(uri).into(imageView);
        }
    }
}
