package fenvelin.dialogkit;

public final class R {

	public static final class style {
		public static final int dialog_base_style = 2131427769;
	}
}
