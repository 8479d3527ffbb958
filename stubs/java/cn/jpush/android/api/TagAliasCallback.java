/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (the JPush Android SDK is not served
 * by Maven Central); only the members that the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
