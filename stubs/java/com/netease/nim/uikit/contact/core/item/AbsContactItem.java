package com.netease.nim.uikit.contact.core.item;

/**
 * Stand-in for NetEase NIM UIKit's AbsContactItem: one row of the kit's contact lists.
 */
public abstract class AbsContactItem {
}
