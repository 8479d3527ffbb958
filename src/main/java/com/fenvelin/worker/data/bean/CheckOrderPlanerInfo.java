/*
 * Holds the shop name that OrderApi.getPlanner decodes, with a plain getter and setter.
 */
package com.fenvelin.worker.data.bean;

public class CheckOrderPlanerInfo {
    String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
