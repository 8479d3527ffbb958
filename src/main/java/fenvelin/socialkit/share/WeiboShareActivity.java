/*
 * Hosts Weibo shares: it reports WEIBO as its platform and hands Weibo client results arriving in
 * new intents to the SDK.
 */
package fenvelin.socialkit.share;

import android.content.Intent;
import android.os.Bundle;

import fenvelin.socialkit.SocialKit;

public class WeiboShareActivity extends BaseShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onNewIntent(Intent intent) {


        // Only intents without a true share extra are handled as client results.
        boolean share = intent.getBooleanExtra("share", false);
        if (!share) {
            // 处理微博客户端返回的分享结果
            SocialKit.getSocialKit().getWeiboShareAPI().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public Plantform getPlantform() {
        return Plantform.WEIBO;
    }
}
