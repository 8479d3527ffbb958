/*
 * Defines the menu entries that MenuAdapter shows, in declaration order. Each entry has a title
 * plus two drawable ids: icon for the normal state and iconSel for the pressed state.
 */
package com.fenvelin.worker.adapter;

import com.fenvelin.worker.R;

public enum MenuType {

    ORDERS( "订单", R.mipmap.ic_menu_order,R.mipmap.ic_menu_order_sel),
    SERVICES("服务",R.mipmap.ic_menu_service, R.mipmap.ic_menu_service_sel),
    WORKING("作品", R.mipmap.ic_menu_works, R.mipmap.ic_menu_works_sel),
    COUPONS("\u4ea4\u6613\u52b5", R.mipmap.ic_menu_copon, R.mipmap.ic_menu_copon_sel),
    SETTINGS("设置", R.mipmap.ic_menu_setting, R.mipmap.ic_menu_setting_sel);

    final String title;
    final int icon;
    final int iconSel;

    MenuType(String title, int icon, int iconSel) {
        this.title = title;
        this.icon = icon;
        this.iconSel = iconSel;
    }
}
