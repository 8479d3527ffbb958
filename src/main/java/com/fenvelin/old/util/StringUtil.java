package com.fenvelin.old.util;

import java.util.Locale;

public class StringUtil {

    /**
     * A field name in camel case as an upper-case underlined key part: "workerId" -> "WORKER_ID"
     * (PreferenceUtil keys a bean's fields as KEY_FIELD_NAME).
     */
    public static String nameToUnderline(String name) {
        StringBuilder sb = new StringBuilder(name.length() + 4);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // i > 0 keeps a leading capital from gaining an underscore: "Id" becomes "ID".
            if (Character.isUpperCase(c) && i > 0) {
                sb.append('_');
            }
            sb.append(c);
        }
        // ENGLISH keeps the key the same whatever the device locale is.
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }
}
