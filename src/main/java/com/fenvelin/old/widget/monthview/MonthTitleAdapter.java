package com.fenvelin.old.widget.monthview;

/**
 * The weekday titles above a MonthView, in its column order (Sunday first).
 */
public abstract class MonthTitleAdapter {

    /** 日 一 二 三 四 五 六. */
    public static final MonthTitleAdapter DEFAULT = new MonthTitleAdapter() {
        // Indexed by column 0 to 6; any other column throws ArrayIndexOutOfBoundsException.
        final String[] titles = {"日", "一", "二", "三", "四", "五", "六"};

        @Override
        public CharSequence getTitle(int column) {
            return titles[column];
        }
    };

    /** The title of the column (0 = Sunday ... 6 = Saturday). */
    public abstract CharSequence getTitle(int column);
}
