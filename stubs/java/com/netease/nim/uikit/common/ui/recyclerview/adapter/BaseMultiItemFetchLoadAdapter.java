package com.netease.nim.uikit.common.ui.recyclerview.adapter;

/**
 * Stand-in for NetEase NIM UIKit's BaseMultiItemFetchLoadAdapter: the adapter of the kit's message list, of which
 * the app only passes the handle on to its message view holders.
 */
public class BaseMultiItemFetchLoadAdapter {
}
