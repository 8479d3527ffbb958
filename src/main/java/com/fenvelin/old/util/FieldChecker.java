package com.fenvelin.old.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user types into the login and password forms.
 */
public class FieldChecker {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * One or more digits and nothing else, so "" and "-1" fail.
     */
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * A password has 6 to 16 characters.
     */
    public static boolean isPwd(String text) {
        // Only the length in chars is checked; any characters are allowed.
        return text != null && text.length() >= 6 && text.length() <= 16;
    }

    public static boolean isDigits(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }
}
