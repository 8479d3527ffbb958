package fenvelin.socialkit.share;

import android.content.Intent;

import com.tencent.tauth.Tencent;

/**
 * Share screen for QQ and Qzone; QQ's answer comes back as an activity result, which Tencent
 * hands to this screen's IUiListener callbacks.
 */
public class QQShareActivity extends BaseShareActivity {

    @Override
    public Plantform getPlantform() {
        return Plantform.QQ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handed to Tencent before the base class, so the share's IUiListener callbacks fire.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
