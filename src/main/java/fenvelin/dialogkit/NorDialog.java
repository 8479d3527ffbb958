/*
 * Builds a dialog whose parts are described by builders and are only turned into views when the
 * content is created. The nested Builder collects optional title, text, edit box, progress view,
 * custom view and up to two buttons; build() copies those builder references into a new NorDialog.
 * onCreateContent then builds a vertical stack in a fixed order, skipping each part whose builder
 * is null, and ends with a horizontal button row. The nested LayoutParams type is used to convert
 * any child's layout params into LinearLayout params before it is added.
 */
package fenvelin.dialogkit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import fenvelin.uikit.ButtonBuilder;
import fenvelin.uikit.EditBuilder;
import fenvelin.uikit.ImageBuilder;
import fenvelin.uikit.LoadingBuilder;
import fenvelin.uikit.TextViewBuilder;
import fenvelin.uikit.ViewBuilder;

public class NorDialog extends StyleDialog {

	protected TextViewBuilder titleTextBuilder;
	protected TextViewBuilder contentTextBuilder;
	protected ImageBuilder imageBuilder;
	protected ViewBuilder viewBuilder;
	protected LoadingBuilder loadingBuilder;
	protected EditBuilder editTextBuilder;
	protected ButtonBuilder positiveBuilder;
	protected ButtonBuilder negativeBuilder;
	protected OnClickListener onPositiveClicked;
	protected OnClickListener onNegativeClicked;
	/**
	 * Set in onCreateContent; it stays null until then, and also when no edit builder was given.
	 */
	EditText editView;

	public NorDialog(Context context) {
		super(context);
	}

	public NorDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {
		// One dp in pixels; the 20dp margins below become 60 pixels at a density of 3.0.
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		container.addView(linearLayout);
		// The order of these calls sets the vertical order: title, edit box, image, loading view,
		// content text, custom view, then buttons.
		addView(linearLayout, titleTextBuilder);
		// addView returns null when the builder is null, so the cast leaves editView null in that
		// case.
		editView = (EditText) addView(linearLayout, editTextBuilder);
		addView(linearLayout, imageBuilder);
		addView(linearLayout, loadingBuilder);
		addView(linearLayout, contentTextBuilder);
		addView(linearLayout, viewBuilder);
		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int) (dp * 20);
		layoutParams.leftMargin = (int) (dp * 20);
		layoutParams.rightMargin = (int) (dp * 20);
		buttonsLayout.setLayoutParams(layoutParams);
		buttonsLayout.setGravity(Gravity.CENTER);
		addView(linearLayout, buttonsLayout);
		addButton(buttonsLayout, positiveBuilder, onPositiveClicked);
		// The 30dp spacer is only inserted when both buttons exist, so a single button stays
		// centered without a gap.
		if (positiveBuilder != null && negativeBuilder != null) {
			View spacing = new View(context);
			spacing.setLayoutParams(new LinearLayout.LayoutParams((int) (30 * dp), 0));
			addView(buttonsLayout, spacing);
		}
		addButton(buttonsLayout, negativeBuilder, onNegativeClicked);
	}

	/**
	 * A null builder adds nothing and returns null. With no listener, the button just dismisses
	 * the dialog; otherwise the listener receives this dialog and decides whether to dismiss.
	 */
	private View addButton(LinearLayout linearLayout, ButtonBuilder builder, final OnClickListener onClicked) {
		Button button = null;
		if (builder != null) {
			button = builder.build();
			addView(linearLayout, button);
			if (onClicked == null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			} else {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClicked.onClick(NorDialog.this, v);
					}
				});
			}
		}
		return button;
	}

	private View addView(LinearLayout linearLayout, ViewBuilder builder) {
		if (builder != null) {
			return addView(linearLayout, builder.build());
		} else {
			return null;
		}
	}

	/**
	 * Converts the view's layout params into NorDialog.LayoutParams so the LinearLayout accepts
	 * them. A view whose getLayoutParams() is null is returned without being added.
	 */
	private View addView(LinearLayout linearLayout, View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams != null) {
			// LinearLayout.LayoutParams is itself a MarginLayoutParams, so it also goes through
			// this branch and is converted by the margin-copying constructor, which keeps size and
			// margins.
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				layoutParams = new LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
				linearLayout.addView(view, (LinearLayout.LayoutParams) layoutParams);
			} else if (layoutParams instanceof LinearLayout.LayoutParams || layoutParams instanceof LayoutParams) {
				linearLayout.addView(view, (LinearLayout.LayoutParams) layoutParams);
			} else {
				// Plain ViewGroup params keep only their width and height; margins start at zero.
				layoutParams = new LayoutParams(layoutParams);
				linearLayout.addView(view, (LinearLayout.LayoutParams) layoutParams);
			}
		}
		return view;
	}

	public EditText getEditView() {
		return editView;
	}

	/**
	 * Each dialog part is held as a builder; parts left null are skipped when the content is
	 * created. Setting a part again changes its existing builder instead of replacing it, so
	 * earlier styling is kept.
	 */
	public static class Builder {
		final Context context;
		final float dp;
		private TextViewBuilder titleTextBuilder;
		private TextViewBuilder contentTextBuilder;
		private ImageBuilder imageBuilder;
		private ViewBuilder viewBuilder;
		private LoadingBuilder loadingBuilder;
		private EditBuilder editTextBuilder;
		private ButtonBuilder positiveBuilder;
		private ButtonBuilder negativeBuilder;
		private OnClickListener onPositiveClicked;
		private OnClickListener onNegativeClicked;

		public Builder(Context context) {
			this.context = context;
			this.dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
		}

		public Builder noTitle() {
			return title(null);
		}

		/**
		 * Null removes the title entirely; any other value reuses the existing title builder, so
		 * style set through getTitleTextBuilder survives a later title change.
		 */
		public Builder title(String title) {
			if (title == null) {
				titleTextBuilder = null;
			} else {
				defTitleText().text(title);
			}
			return this;
		}

		private TextViewBuilder defTitleText() {
			if (titleTextBuilder == null) {
				titleTextBuilder = new TextViewBuilder(context);
				// Default title style: 18 size, dark text, centered, full width, with 20dp bottom
				// padding before the next part.
				titleTextBuilder.textSize(18).textColor(0xff222222).gravity(Gravity.CENTER).width(LayoutParams.MATCH_PARENT).padding(0, 0, 0, (int) (dp * 20));
			}
			return titleTextBuilder;
		}

		public TextViewBuilder getTitleTextBuilder() {
			return defTitleText();
		}

		public Builder view(ViewBuilder view) {
			this.viewBuilder = view;
			return this;
		}

		public Builder noContent() {
			return content(null);
		}

		public Builder content(String content) {
			if (content == null) {
				contentTextBuilder = null;
			} else {
				defContentText().text(content);
			}
			return this;
		}

		private TextViewBuilder defContentText() {
			if (contentTextBuilder == null) {
				contentTextBuilder = new TextViewBuilder(context);
				contentTextBuilder.textColor(0xff333333).width(LayoutParams.MATCH_PARENT).padding(0, 0, 0, (int) (dp * 20));
			}
			return contentTextBuilder;
		}

		public Builder progress(int height, int progressWidth) {
			// Calls progress(height) first so loadingBuilder is set before its line width is
			// changed.
			progress(height);
			loadingBuilder.lineWidth(progressWidth);
			return this;
		}

		public Builder progress(int height) {
			// This local variable shadows the field; the field is only set by the
			// progress(LoadingBuilder) call at the end.
			LoadingBuilder loadingBuilder = new LoadingBuilder(context);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			// The progress view spans the full width at the given height, with a 10dp gap below
			// it.
			layoutParams.bottomMargin = (int) (dp * 10);
			loadingBuilder.layoutParams(layoutParams);
			return progress(loadingBuilder);
		}

		public Builder progress(LoadingBuilder loadingBuilder) {
			this.loadingBuilder = loadingBuilder;
			return this;
		}

		public Builder noEdit() {
			editTextBuilder = null;
			return this;
		}

		/**
		 * Lazily creates a single-line, full-width edit box, then sets its text; repeated calls
		 * only replace the text.
		 */
		public Builder edit(String content) {
			defEdit().text(content);
			return this;
		}

		private EditBuilder defEdit() {
			if (editTextBuilder == null) {
				editTextBuilder = new EditBuilder(context);
				editTextBuilder.singleLine(true).width(LayoutParams.MATCH_PARENT);
			}
			return editTextBuilder;
		}

		public Builder noPositive() {
			onPositiveClicked = null;
			positiveBuilder = null;
			return this;
		}

		public Builder positive(OnClickListener positiveButtonClickedListener) {
			return positive("确定", positiveButtonClickedListener);
		}

		public Builder positive(String positiveButtonText, OnClickListener positiveButtonClickedListener) {
			this.onPositiveClicked = positiveButtonClickedListener;
			defPositiveButton().text(positiveButtonText);
			return this;
		}

		public Builder positive(String positiveButtonText) {
			// Clears any earlier listener, so this button just dismisses the dialog.
			this.onPositiveClicked = null;
			defPositiveButton().text(positiveButtonText);
			return this;
		}

		private ButtonBuilder defPositiveButton() {
			if (positiveBuilder == null) {
				positiveBuilder = new ButtonBuilder(context);
				// The button is created with the default "确定" text, a fill color and a 2dp value;
				// the calling positive method then sets its text.
				positiveBuilder.text("确定").fill(0xff3385ff, dp * 2);
			}
			return positiveBuilder;
		}

		public Builder noNegative() {
			onNegativeClicked = null;
			negativeBuilder = null;
			return this;
		}

		public Builder negative(OnClickListener negativeButtonClickedListener) {
			return negative("取消", negativeButtonClickedListener);
		}

		public Builder negative(String negativeButtonText, OnClickListener negativeButtonClickedListener) {
			this.onNegativeClicked = negativeButtonClickedListener;
			defNegativeButton().text(negativeButtonText);
			return this;
		}

		public Builder negative(String negativeButtonText) {
			this.onNegativeClicked = null;
			defNegativeButton().text(negativeButtonText);
			return this;
		}

		private ButtonBuilder defNegativeButton() {
			if (negativeBuilder == null) {
				negativeBuilder = new ButtonBuilder(context);
				// The negative button gets default text only and no fill, unlike the positive one.
				negativeBuilder.text("取消");
			}
			return negativeBuilder;
		}

		public NorDialog build() {
			// Only builder references are copied; views are created later in onCreateContent, so
			// changes made to these builders after build() still affect the dialog if they happen
			// before it is shown.
			NorDialog standardDialog = new NorDialog(context);
			standardDialog.titleTextBuilder = this.titleTextBuilder;
			standardDialog.contentTextBuilder = this.contentTextBuilder;
			standardDialog.editTextBuilder = this.editTextBuilder;
			standardDialog.imageBuilder = this.imageBuilder;
			standardDialog.viewBuilder = this.viewBuilder;
			standardDialog.loadingBuilder = this.loadingBuilder;
			standardDialog.positiveBuilder = this.positiveBuilder;
			standardDialog.negativeBuilder = this.negativeBuilder;
			standardDialog.onPositiveClicked = this.onPositiveClicked;
			standardDialog.onNegativeClicked = this.onNegativeClicked;
			return standardDialog;
		}
	}

	/**
	 * Gives every conversion path in addView a LinearLayout.LayoutParams subtype, with one
	 * constructor for each source type of params.
	 */
	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(int width, int height, float weight) {
			super(width, height, weight);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		/**
		 * The matching LinearLayout.LayoutParams copy constructor is only available from API 19.
		 */
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public LayoutParams(LinearLayout.LayoutParams source) {
			super(source);
		}
	}
}
