package com.netease.nim.uikit.contact.core.query;

/**
 * Stand-in for NetEase NIM UIKit's TextQuery: the text a contact search looks for.
 */
public class TextQuery {
    public final String text;

    public TextQuery(String text) {
        this.text = text;
    }
}
