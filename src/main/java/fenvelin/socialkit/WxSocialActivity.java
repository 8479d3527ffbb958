/*
 * WeChat entry activity that fixes the platform to WEIXIN and passes each new intent to the shared
 * WeChat API after storing it with setIntent. The API then calls back into onReq or onResp.
 */
package fenvelin.socialkit;

import android.content.Intent;

import fenvelin.socialkit.share.BaseShareActivity;
import fenvelin.socialkit.share.Plantform;

public abstract class WxSocialActivity extends BaseShareActivity {

    @Override
    public Plantform getPlantform() {
        return Plantform.WEIXIN;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        SocialKit.getSocialKit().getWXApi().handleIntent(intent, this);
    }

}
