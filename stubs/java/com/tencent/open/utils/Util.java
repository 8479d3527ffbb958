/*
 * Stand-in for the QQ open SDK (com.tencent.open.utils.Util): no registry serves that SDK.
 * Only the member the app uses.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

    private Util() {
    }

    /**
     * Whether the QQ client (com.tencent.mobileqq) is installed to take a share.
     */
    public static boolean isMobileQQSupportShare(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
