/*
 * Stand-in for SmartRefreshLayout 1.x's header com.scwang.smartrefresh.header.MaterialHeader, not
 * served by Maven Central; only the members that the app calls: a plain view.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

public class MaterialHeader extends View {

    public MaterialHeader(Context context) {
        super(context);
    }
}
