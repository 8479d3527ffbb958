package com.netease.nim.uikit.contact.core.provider;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact.core.model.TeamContact;
import com.netease.nim.uikit.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.contact.core.query.TextQuery;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for NetEase NIM UIKit's ContactDataProvider: the contact search over the item types it is built with.
 * Only teams (type {@link #TEAM}) are here: the teams in TeamDataCache whose name contains the query text (case
 * ignored), all of them for a null query, in the cache's order.
 */
public class ContactDataProvider implements IContactDataProvider {

    /** The kit's item type of teams. */
    public static final int TEAM = 2;

    private final int[] itemTypes;

    public ContactDataProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public List<AbsContactItem> provide(TextQuery query) {
        List<AbsContactItem> items = new ArrayList<>();
        for (int type : itemTypes) {
            if (type != TEAM) {
                continue;
            }
            for (Team team : TeamDataCache.getInstance().getAllTeams()) {
                if (query == null || matches(team.getName(), query.text)) {
                    items.add(new ContactItem(new TeamContact(team)));
                }
            }
        }
        return items;
    }

    private static boolean matches(String name, String text) {
        return name != null && name.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}
