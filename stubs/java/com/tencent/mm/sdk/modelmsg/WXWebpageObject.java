/*
 * Stand-in for WeChat's old Android SDK (com.tencent.mm.sdk, WXWebpageObject): no registry serves
 * that package. Only the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared web page.
 */
public class WXWebpageObject {

    public String webpageUrl;
}
