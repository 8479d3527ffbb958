package com.netease.nim.uikit.contact.core.query;

import com.netease.nim.uikit.contact.core.item.AbsContactItem;

import java.util.List;

/**
 * Stand-in for NetEase NIM UIKit's IContactDataProvider: gives the contacts that match a query (all for null).
 */
public interface IContactDataProvider {
    List<AbsContactItem> provide(TextQuery query);
}
