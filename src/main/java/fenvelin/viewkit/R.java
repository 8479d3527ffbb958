package fenvelin.viewkit;

public final class R {

    public static final class attr {
        public static final int lineSpacing;
        public static final int riv_border_color;
        public static final int riv_border_width;
        public static final int riv_radius;
        public static final int riv_radius_bl;
        public static final int riv_radius_bottom;
        public static final int riv_radius_br;
        public static final int riv_radius_left;
        public static final int riv_radius_right;
        public static final int riv_radius_tl;
        public static final int riv_radius_top;
        public static final int riv_radius_tr;
        public static final int duration;
        public static final int color_checked;
        public static final int color_unchecked;
        public static final int color_unchecked_stroke;
        public static final int stroke_width;
        public static final int color_tick;
        public static final int dividerThickness;

        static {
            lineSpacing = 0x7f01013f;
            riv_border_color = 0x7f0101bf;
            riv_border_width = 0x7f0101be;
            riv_radius = 0x7f0101b5;
            riv_radius_bl = 0x7f0101b8;
            riv_radius_bottom = 0x7f0101bb;
            riv_radius_br = 0x7f0101b9;
            riv_radius_left = 0x7f0101bc;
            riv_radius_right = 0x7f0101bd;
            riv_radius_tl = 0x7f0101b6;
            riv_radius_top = 0x7f0101ba;
            riv_radius_tr = 0x7f0101b7;
            duration = 0x7f0101f2;
            color_checked = 0x7f0101f5;
            color_unchecked = 0x7f0101f6;
            color_unchecked_stroke = 0x7f0101f7;
            stroke_width = 0x7f0101f3;
            color_tick = 0x7f0101f4;
            dividerThickness = 0x7f010174;
        }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a FlowLayout.
         *
         * @see #FlowLayout_lineSpacing
         */
        public static final int[] FlowLayout = {
                0x7f01013f, 0x7f010140, 0x7f010141
        };
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#lineSpacing}
         * attribute's value can be found in the {@link #FlowLayout} array.
         *
         * @attr name fenvelin:lineSpacing
         */
        public static final int FlowLayout_lineSpacing = 0;
        /**
         * Attributes that can be used with a LinearListView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #LinearListView_android_entries android:entries}</code></td><td></td></tr>
         * <tr><td><code>{@link #LinearListView_dividerThickness fenvelin:dividerThickness}</code></td><td></td></tr>
         * </table>
         *
         * @see #LinearListView_android_entries
         * @see #LinearListView_dividerThickness
         */
        public static final int[] LinearListView = {
                0x10100b2, 0x7f010174
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#entries}
         * attribute's value can be found in the {@link #LinearListView} array.
         *
         * @attr name android:entries
         */
        public static final int LinearListView_android_entries = 0;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#dividerThickness}
         * attribute's value can be found in the {@link #LinearListView} array.
         *
         * @attr name fenvelin:dividerThickness
         */
        public static final int LinearListView_dividerThickness = 1;
        /**
         * Attributes that can be used with a RoundImageView.
         *
         * @see #RoundImageView_riv_border_color
         * @see #RoundImageView_riv_border_width
         * @see #RoundImageView_riv_radius
         * @see #RoundImageView_riv_radius_bl
         * @see #RoundImageView_riv_radius_bottom
         * @see #RoundImageView_riv_radius_br
         * @see #RoundImageView_riv_radius_left
         * @see #RoundImageView_riv_radius_right
         * @see #RoundImageView_riv_radius_tl
         * @see #RoundImageView_riv_radius_top
         * @see #RoundImageView_riv_radius_tr
         */
        public static final int[] RoundImageView = {
                0x7f0101b5, 0x7f0101b6, 0x7f0101b7, 0x7f0101b8, 0x7f0101b9, 0x7f0101ba, 0x7f0101bb, 0x7f0101bc,
                0x7f0101bd, 0x7f0101be, 0x7f0101bf, 0x7f0101c0, 0x7f0101c1, 0x7f0101c2, 0x7f0101c3, 0x7f0101c4
        };
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_border_color}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_border_color
         */
        public static final int RoundImageView_riv_border_color = 10;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_border_width}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_border_width
         */
        public static final int RoundImageView_riv_border_width = 9;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius
         */
        public static final int RoundImageView_riv_radius = 0;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_bl}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_bl
         */
        public static final int RoundImageView_riv_radius_bl = 3;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_bottom}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_bottom
         */
        public static final int RoundImageView_riv_radius_bottom = 6;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_br}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_br
         */
        public static final int RoundImageView_riv_radius_br = 4;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_left}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_left
         */
        public static final int RoundImageView_riv_radius_left = 7;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_right}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_right
         */
        public static final int RoundImageView_riv_radius_right = 8;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_tl}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_tl
         */
        public static final int RoundImageView_riv_radius_tl = 1;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_top}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_top
         */
        public static final int RoundImageView_riv_radius_top = 5;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#riv_radius_tr}
         * attribute's value can be found in the {@link #RoundImageView} array.
         *
         * @attr name fenvelin:riv_radius_tr
         */
        public static final int RoundImageView_riv_radius_tr = 2;
        /**
         * Attributes that can be used with a SmoothCheckBox.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SmoothCheckBox_duration fenvelin:duration}</code></td><td></td></tr>
         * <tr><td><code>{@link #SmoothCheckBox_stroke_width fenvelin:stroke_width}</code></td><td></td></tr>
         * <tr><td><code>{@link #SmoothCheckBox_color_tick fenvelin:color_tick}</code></td><td></td></tr>
         * <tr><td><code>{@link #SmoothCheckBox_color_checked fenvelin:color_checked}</code></td><td></td></tr>
         * <tr><td><code>{@link #SmoothCheckBox_color_unchecked fenvelin:color_unchecked}</code></td><td></td></tr>
         * <tr><td><code>{@link #SmoothCheckBox_color_unchecked_stroke fenvelin:color_unchecked_stroke}</code></td><td></td></tr>
         * </table>
         *
         * @see #SmoothCheckBox_color_checked
         * @see #SmoothCheckBox_color_tick
         * @see #SmoothCheckBox_color_unchecked
         * @see #SmoothCheckBox_color_unchecked_stroke
         * @see #SmoothCheckBox_duration
         * @see #SmoothCheckBox_stroke_width
         */
        public static final int[] SmoothCheckBox = {
                0x7f0101f2, 0x7f0101f3, 0x7f0101f4, 0x7f0101f5, 0x7f0101f6, 0x7f0101f7
        };
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#color_checked}
         * attribute's value can be found in the {@link #SmoothCheckBox} array.
         *
         * @attr name fenvelin:color_checked
         */
        public static final int SmoothCheckBox_color_checked = 3;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#color_tick}
         * attribute's value can be found in the {@link #SmoothCheckBox} array.
         *
         * @attr name fenvelin:color_tick
         */
        public static final int SmoothCheckBox_color_tick = 2;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#color_unchecked}
         * attribute's value can be found in the {@link #SmoothCheckBox} array.
         *
         * @attr name fenvelin:color_unchecked
         */
        public static final int SmoothCheckBox_color_unchecked = 4;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#color_unchecked_stroke}
         * attribute's value can be found in the {@link #SmoothCheckBox} array.
         *
         * @attr name fenvelin:color_unchecked_stroke
         */
        public static final int SmoothCheckBox_color_unchecked_stroke = 5;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#duration}
         * attribute's value can be found in the {@link #SmoothCheckBox} array.
         *
         * @attr name fenvelin:duration
         */
        public static final int SmoothCheckBox_duration = 0;
        /**
         * <p>This symbol is the offset where the {@link fenvelin.viewkit.R.attr#stroke_width}
         * attribute's value can be found in the {@link #SmoothCheckBox} array.
         *
         * @attr name fenvelin:stroke_width
         */
        public static final int SmoothCheckBox_stroke_width = 1;
    }
}
