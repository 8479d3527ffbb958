package com.fenvelin.worker;

import java.util.Calendar;

/**
 * Hands out the Calendar that the calendar screens compute with. Callers set or setTime it before
 * reading and some keep it across calls, so each call gets its own instance.
 */
public class CalendarKeeper {

    /**
     * A fresh instance in the default zone and locale, never shared between callers.
     */
    public static Calendar getOne() {
        return Calendar.getInstance();
    }
}
