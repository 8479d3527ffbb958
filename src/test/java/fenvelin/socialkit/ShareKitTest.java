/*
 * Checks SocialKit.init and Weixin sharing with a config that sets only the Weixin app id and the
 * pay, auth and share actions. In shareToWeixin the test plays the system's part. It starts
 * WXEntryActivity from the intent that ShareKit asked for and lets it run. It then feeds it the
 * answer intent it sent out and reads the result it returns. Each test clears the SocialKit
 * singleton first so that init builds a fresh one.
 */
package fenvelin.socialkit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.fenvelin.worker.wxapi.WXEntryActivity;

import fenvelin.socialkit.share.Plantform;
import fenvelin.socialkit.share.ShareData;
import fenvelin.socialkit.share.ShareKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareKitTest {

    /**
     * Every getter not tied to Weixin or to the three actions returns null.
     */
    static final SocialConfig WEIXIN_ONLY = new SocialConfig() {
        public String getWeiboAppKey() { return null; }
        public String getWeiboRedirectUrl() { return null; }
        public String getWeiboScope() { return null; }
        public String getQQAppId() { return null; }
        public String getWeixinAppId() { return "wx0000000000000000"; }
        public String getPayAction() { return "com.fenvelin.worker.pay"; }
        public String getAuthAction() { return "com.fenvelin.worker.auth"; }
        public String getShareAction() { return "com.fenvelin.worker.share"; }
    };

    @Test
    public void initTakesAnAppIconWithoutSize() {
        Application app = RuntimeEnvironment.getApplication();
        // A ColorDrawable has no intrinsic size (its intrinsic width and height are -1), yet init
        // must still turn it into an icon bitmap, which the assert expects to be one pixel wide.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(0xFF3366CC));
        SocialKit.socialKit = null;

        SocialKit kit = SocialKit.init(app, WEIXIN_ONLY);

        assertEquals(1, kit.getAppIcon().getWidth());
        assertNotNull(kit.getWXApi());
    }

    @Test
    public void weixinShareAnswersCancelTwiceInARow() {
        Application app = RuntimeEnvironment.getApplication();
        SocialKit.socialKit = null;
        SocialKit.init(app, WEIXIN_ONLY);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareData data = new ShareData();
        data.title = "Wedding day";
        data.desc = "Our team";
        data.link = "https://mb.service.example/share/1";

        // without a thumbnail the app icon goes along, then with the caller's bitmap
        assertEquals(ShareKit.STATE_CANCEL, shareToWeixin(caller, data));
        assertEquals(ShareKit.STATE_CANCEL, shareToWeixin(caller, data));
        data.bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        assertEquals(ShareKit.STATE_CANCEL, shareToWeixin(caller, data));
        assertEquals(ShareKit.STATE_CANCEL, shareToWeixin(caller, data));
        // Sharing must recycle neither the caller's bitmap nor the kit's app icon, because both
        // are used again by later shares.
        assertFalse(data.bitmap.isRecycled());
        assertFalse(SocialKit.getSocialKit().getAppIcon().isRecycled());
    }

    /**
     * Shares as the caller does and plays the system's part: starts the share screen it asks
     * for, then hands it WeChat's answer. Returns the share state the caller gets back.
     */
    private static int shareToWeixin(Activity caller, ShareData data) {
        // share starts the entry screen for result from the caller; the test fetches that request
        // and runs it itself.
        ShareKit.share(caller, Plantform.WEIXIN, data);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(ShareKit.REQ_CODE, started.requestCode);
        // setup takes the entry screen through create, start and resume with the share request.
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, started.intent).setup();
        // Runs the work that the entry screen posted, so its answer intent has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("WeChat answered nothing", answer);
        // newIntent hands the answer to the running entry screen, as the system would when the
        // screen is brought back.
        controller.newIntent(answer);
        WXEntryActivity entry = controller.get();
        assertTrue(entry.isFinishing());
        ShadowActivity shadow = shadowOf(entry);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("WEIXIN", shadow.getResultIntent().getStringExtra(ShareKit.RESULT_PLANTFORM));
        // -1 comes back when the result carries no state extra.
        return shadow.getResultIntent().getIntExtra(ShareKit.SHARE_STATE, -1);
    }
}
