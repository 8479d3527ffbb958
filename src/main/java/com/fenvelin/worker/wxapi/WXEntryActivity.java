package com.fenvelin.worker.wxapi;

import fenvelin.socialkit.WxSocialActivity;

/**
 * The screen WeChat answers to: it must be named <package>.wxapi.WXEntryActivity. ShareKit also
 * starts it for WeChat and timeline shares.
 */
public class WXEntryActivity extends WxSocialActivity {
}
