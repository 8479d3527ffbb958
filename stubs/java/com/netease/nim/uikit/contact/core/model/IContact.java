package com.netease.nim.uikit.contact.core.model;

/**
 * Stand-in for NetEase NIM UIKit's IContact: a person or a team in the kit's contact lists.
 */
public interface IContact {
}
