package fenvelin.imagekit;

public final class R {
	public static final class attr {
		
		//// 定义裁切控件的属性
		public static final int cropImageStyle = 0x7f010002;

		/** Bitmap grid overlay color */
		public static final int highlightColor = 0x7f010125;
		/** Whether the thirds are shown */
		public static final int showThirds = 0x7f010126;
		/** Whether the handles are shown */
		public static final int showHandles = 0x7f010127;
	}

	public static final class color {

		public static final int crop__button_bar = 0x7f0e0049;
		public static final int crop__button_text = 0x7f0e004a;
		public static final int crop__selector_focused = 0x7f0e004b;
		public static final int crop__selector_pressed = 0x7f0e004c;
		public static final int selector_default_text_color = 0x7f0e00ff;
		public static final int selector_folder_text_color = 0x7f0e0100;
	}

	public static final class dimen {

		public static final int crop__bar_height = 0x7f0a007f;
		public static final int folder_cover_size = 0x7f0a00b8;
        public static final int image_size = 0x7f0a00c1;
		public static final int space_size = 0x7f0a010f;

		
	}

	public static final class drawable {

		public static final int crop__divider = 0x7f020067;
		public static final int crop__ic_cancel = 0x7f020068;
		public static final int crop__ic_done = 0x7f020069;
		public static final int crop__selectable_background = 0x7f02006a;
		public static final int crop__texture = 0x7f02006b;
		public static final int crop__tile = 0x7f02006c;
		public static final int previewer_indicator = 0x7f020292;
        public static final int selector_btn_selected = 0x7f0202a5;
        public static final int selector_btn_unselected = 0x7f0202a6;
		public static final int selector_default_check = 0x7f0202a7;
		public static final int selector_default_check_s = 0x7f0202a8;
		public static final int selector_default_error = 0x7f0202a9;
		public static final int selector_indicator = 0x7f0202ab;
        public static final int selector_action_btn = 0x7f0202a1;
		public static final int selector_asv = 0x7f0202a2;
		public static final int selector_asy = 0x7f0202a3;
        public static final int selector_btn_back = 0x7f0202a4;
        public static final int selector_ic_menu_back = 0x7f0202aa;
		public static final int selector_text_indicator = 0x7f0202ae;
	}

	public static final class id {
        public static final int preview = 0x7f100491;
        public static final int crop_image = 0x7f100214;
        public static final int btn_cancel = 0x7f100215;
        public static final int btn_done = 0x7f100216;
        public static final int done_cancel_bar = 0x7f100213;
        public static final int never = 0x7f100054;
        public static final int always = 0x7f100052;
        public static final int changing = 0x7f100053;
        public static final int indicator = 0x7f100493;
        public static final int image = 0x7f10006e;
        public static final int cover = 0x7f100492;
        public static final int name = 0x7f100494;
        public static final int size = 0x7f100495;
        public static final int mask = 0x7f100496;
        public static final int checkmark = 0x7f100497;
        public static final int category_btn = 0x7f100490;
        public static final int image_grid = 0x7f10048b;
        public static final int grid = 0x7f10048d;
        public static final int footer = 0x7f10048f;
        public static final int commit = 0x7f10048c;
        public static final int container = 0x7f100486;
        public static final int viewpager = 0x7f100487;
        public static final int pagernumber = 0x7f100488;
        public static final int timeline_area = 0x7f10048e;
        public static final int btn_back = 0x7f1000a8;
    }

	public static final class layout {
        public static final int crop_activity_crop = 0x7f040064;
        public static final int crop_layout_done_cancel = 0x7f040065;
        public static final int selector_list_item_camera = 0x7f040166;
        public static final int selector_list_item_folder = 0x7f040167;
        public static final int selector_activity_default = 0x7f040163;
        public static final int selector_list_item_image = 0x7f040168;
        public static final int selector_fragment_multi_image = 0x7f040165;
        public static final int previewer_activity_gallery = 0x7f04015d;
        public static final int selector_cmp_customer_actionbar = 0x7f040164;
        public static final int previewer_fragment_gallery = 0x7f04015e;

    }

	public static final class string {

		public static final int crop__cancel = 0x7f09007c;
		public static final int crop__done = 0x7f09007d;
		public static final int crop__pick_error = 0x7f09007e;
		public static final int crop__saving = 0x7f09007f;
		public static final int crop__wait = 0x7f090080;
        public static final int folder_all = 0x7f09003f;
        public static final int msg_amount_limit = 0x7f090042;
        public static final int msg_no_camera = 0x7f090043;
        public static final int preview = 0x7f090044;
    }

	public static final class style {

		public static final int Crop = 0x7f0b00dc;
		public static final int Crop_ActionButton = 0x7f0b00dd;
		public static final int Crop_ActionButtonText = 0x7f0b00de;
		public static final int Crop_ActionButtonText_Cancel = 0x7f0b00df;
		public static final int Crop_ActionButtonText_Done = 0x7f0b00e0;
		public static final int Crop_DoneCancelBar = 0x7f0b00e1;
	}

	public static final class styleable {
		public static final int[] CropImageView = {
			0x7f010125, 0x7f010126, 0x7f010127
		};
		/**
		 * <p>This symbol is the offset where the {@link fenvelin.imagekit.R.attr#highlightColor}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_highlightColor = 0;
		/**
		 * <p>This symbol is the offset where the {@link fenvelin.imagekit.R.attr#showHandles}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_showHandles = 2;
		/**
		 * <p>This symbol is the offset where the {@link fenvelin.imagekit.R.attr#showThirds}
		 * attribute's value can be found in the {@link #CropImageView} array.
		 */
		public static final int CropImageView_showThirds = 1;
	}

}
