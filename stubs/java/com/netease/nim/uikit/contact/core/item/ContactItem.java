package com.netease.nim.uikit.contact.core.item;

import com.netease.nim.uikit.contact.core.model.IContact;

/**
 * Stand-in for NetEase NIM UIKit's ContactItem: a contact-list row holding one contact.
 */
public class ContactItem extends AbsContactItem {
    private final IContact contact;

    public ContactItem(IContact contact) {
        this.contact = contact;
    }

    public IContact getContact() {
        return contact;
    }
}
