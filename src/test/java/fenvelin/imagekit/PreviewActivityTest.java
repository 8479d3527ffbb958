/*
 * Opens PreviewActivity over four generated images at index 2. It checks that the pager starts on
 * that page and holds all four, and that the page label counts from 1 over the total and follows
 * page changes.
 */
package fenvelin.imagekit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import fenvelin.imagekit.previewer.PreviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void opensAtTheGivenIndex() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            images.add(new FileImage(TestImages.png(temp.getRoot(), "p" + i + ".png", 40, 30)));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // open only asks the host to start the screen; the test then builds the screen from the
        // started intent.
        PreviewActivity.open(host, images, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("3/4", ((TextView) preview.findViewById(R.id.pagernumber)).getText().toString());
        // Moving to the last page, index 3, must update the label to 4/4 with no other call.
        pager.setCurrentItem(3);
        assertEquals("4/4", ((TextView) preview.findViewById(R.id.pagernumber)).getText().toString());
    }
}
