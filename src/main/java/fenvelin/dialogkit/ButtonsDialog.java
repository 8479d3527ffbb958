/*
 * Builds a dialog whose body is a vertical stack of an optional title, one content view and a row
 * of buttons, configured through the nested Builder. The constructor creates the three parts with
 * placeholder settings: a hidden title, a zero-height content view and a hidden button row.
 * addButton, setTitleText and setContentView change those parts, and onCreateContent attaches them
 * to the container from onCreateContainer in that fixed order. Builder collects the title,
 * background, buttons, content and cancelable flag, and build() applies them all to a new
 * ButtonsDialog.
 */
package fenvelin.dialogkit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenvelin.uikit.ButtonBuilder;
import fenvelin.uikit.EditBuilder;
import fenvelin.uikit.GradientDrawableBuilder;
import fenvelin.uikit.StateListDrawableBuilder;
import fenvelin.uikit.TextViewBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ButtonsDialog extends StyleDialog{

	TextView titleText;
	/**
	 * Starts as an empty placeholder and is replaced by setContentView; onCreateContent reads this
	 * field, so a replacement shows only if it is made before the content is created.
	 */
	View contentView;
	LinearLayout buttonLayout;

	public ButtonsDialog(Context context) {
		super(context);
		TextViewBuilder titleBuilder = new TextViewBuilder(context);
		// The title stays GONE until setTitleText receives non-empty text, so a dialog without a
		// title leaves no empty gap above the content.
		titleBuilder.textSize(18).textColor(0xff222222).gravity(Gravity.CENTER).width(ViewGroup.LayoutParams.MATCH_PARENT).visiable(View.GONE);
		this.titleText = titleBuilder.build();
		this.contentView = new View(context);
		// The placeholder has zero height, so it takes no space when no content view is supplied.
		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		this.buttonLayout = new LinearLayout(context);
		this.buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.buttonLayout.setGravity(Gravity.CENTER);
		// The row stays hidden until the first addButton call makes it visible.
		this.buttonLayout.setVisibility(View.GONE);
	}

	@Override
	public ViewGroup onCreateContainer(Context context) {
		// One dp in pixels; at a density of 2.0 this is 2.0, so the 20dp padding below becomes 40
		// pixels on each side.
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (dp * 20);
		linearLayout.setPadding(padding, padding, padding, padding);
		return linearLayout;
	}

	@Override
	public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {
		// Views that have no layout params get MATCH_PARENT width and WRAP_CONTENT height; views
		// that already carry params, such as those set in the constructor or by
		// Builder.editContent, keep their own.
		if (this.titleText.getLayoutParams() == null) {
			container.addView(this.titleText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			container.addView(this.titleText);
		}
		if (this.contentView.getLayoutParams() == null) {
			container.addView(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			container.addView(this.contentView);
		}
		if (this.buttonLayout.getLayoutParams() == null) {
			container.addView(this.buttonLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			container.addView(this.buttonLayout);
		}
	}

	/**
	 * Buttons are laid out in the order they are added. The click is forwarded with this dialog as
	 * the first argument, so the listener decides whether to dismiss.
	 */
	public void addButton(Button button, final OnClickListener onClickListener) {
		buttonLayout.addView(button);
		buttonLayout.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick(ButtonsDialog.this, v);
			}
		});
	}

	/**
	 * A button added without a listener dismisses the dialog when clicked.
	 */
	public void addButton(Button button) {
		addButton(button, new OnClickListener() {
			@Override
			public void onClick(StyleDialog dialog, View view) {
				dialog.dismiss();
			}
		});
	}

	public void setTitleText(String title) {
		this.titleText.setText(title);
		// Null or "" hides the title; any other text shows it.
		this.titleText.setVisibility((title != null && !title.isEmpty()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setContentView(View view) {
		// Only the field is replaced here; the view is attached in the next onCreateContent.
		this.contentView = view;
	}

	public static class Builder {

		final Context context;
		String title;
		/**
		 * Insertion order is kept, so buttons appear in the order they were given. Keys are the
		 * Button objects, so adding the same Button twice replaces its listener but keeps its
		 * first position.
		 */
		Map<Button, OnClickListener> buttons = new LinkedHashMap<>(3);
		View contentView;
		float dp;
		GradientDrawableBuilder backgoundBuilder;
		boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
			this.dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
			this.backgoundBuilder = new GradientDrawableBuilder();
			// The default background is white with a 4dp corner radius; borderRadius,
			// backgroundColor and stroke change this same builder, which is built once in build().
			this.backgoundBuilder.setBackground(0xffffffff);
			this.backgoundBuilder.setRadius(dp * 4);
		}

		public Builder borderRadius(float radius) {
			this.backgoundBuilder.setRadius(radius);
			return this;
		}

		public Builder backgroundColor(int backgroundColor) {
			this.backgoundBuilder.setBackground(backgroundColor);
			return this;
		}

		public Builder stroke(int stroke, int strokeColor) {
			this.backgoundBuilder.setStroke(stroke, strokeColor);
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder button(Button button, OnClickListener onClickListener) {
			buttons.put(button, onClickListener);
			return this;
		}

		public Builder button(ButtonBuilder button, OnClickListener onClickListener) {
			buttons.put(button.build(), onClickListener);
			return this;
		}

		public Builder contentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		/**
		 * Creates an EditText and makes it the content, replacing any earlier content view. Its
		 * layout params are rebuilt as LinearLayout params so that the vertical container can
		 * apply a 20dp top and bottom margin.
		 */
		public Builder editContent(boolean signleLine) {
			EditBuilder editBuilder = new EditBuilder(context);
			EditText editText = editBuilder.build();
			editText.setSingleLine(signleLine);
			ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(editText.getWidth(), editText.getHeight());
				((LinearLayout.LayoutParams) layoutParams).setMargins(0, (int) (dp * 20), 0, (int) (dp * 20));
			} else {
				layoutParams = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
				((LinearLayout.LayoutParams) layoutParams).setMargins(0, (int) (dp * 20), 0, (int) (dp * 20));
			}
			editText.setLayoutParams(layoutParams);
			contentView(editText);
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder progress() {

			return this;
		}

		public Builder textContent(String str) {
			TextViewBuilder builder = new TextViewBuilder(this.context);
			builder.padding(0, (int) (20 * dp));
			TextView text = builder.build();
			text.setText(str);
			contentView(text);
			return this;
		}

		/**
		 * Makes a button with a pressed/normal state background. Radius and stroke are set once
		 * and shared by both states; only the fill color changes between the two builds, pressed
		 * first and then normal.
		 */
		public Button button(int background, int backgroundPressed, int textColor, int strokeColor, int strokeWidth, float radius) {
			ButtonBuilder bb = new ButtonBuilder(this.context);
			GradientDrawableBuilder builder = new GradientDrawableBuilder();
			builder.setRadius(radius);
			builder.setStroke(strokeWidth, strokeColor);
			StateListDrawableBuilder sb = new StateListDrawableBuilder();
			builder.setBackground(backgroundPressed);
			sb.addPressedState(builder.build());
			builder.setBackground(background);
			sb.addNormalState(builder.build());
			bb.background(sb.build());
			bb.textColor(textColor);
			return bb.build();
		}

		public Button planButton(String name) {
			// A transparent button with dark text and no stroke, used here as the cancel button.
			Button button = button(Color.TRANSPARENT, Color.TRANSPARENT, 0xff2c3e50, Color.TRANSPARENT, 0, dp * 2);
			button.setText(name);
			return button;
		}

		public Button blueButton(String name) {
			Button button = button(0xff3498db, 0xff298fd3, 0xffffffff, Color.TRANSPARENT, 0, dp * 2);
			button.setText(name);
			return button;
		}

		/**
		 * Adds a single confirm button; with a null listener, build() makes it dismiss the dialog.
		 */
		public Builder alert(OnClickListener onConfirm) {
			Button button = blueButton("确定");
			button(button, onConfirm);
			return this;
		}

		public Builder confirm(OnClickListener onConfirm) {
			Button button = blueButton("确定");
			ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
			if (layoutParams == null) {
				// The 20dp right margin separates the confirm button from the cancel button that
				// follows it in the same row.
				layoutParams = new LinearLayout.LayoutParams(button.getWidth(), button.getHeight());
				((LinearLayout.LayoutParams) layoutParams).rightMargin = (int) (dp * 20);
			} else {
				layoutParams = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
				((LinearLayout.LayoutParams) layoutParams).rightMargin = (int) (dp * 20);
			}
			button.setLayoutParams(layoutParams);
			button(button, onConfirm);

			Button b2 = planButton("取消");
			// A null listener makes build() use addButton(Button), so cancel only dismisses.
			button(b2, null);

			return this;
		}

		public ButtonsDialog build() {
			ButtonsDialog buttonsDialog = new ButtonsDialog(this.context);
			// The title is only applied when set; setTitleText would also keep it hidden for "".
			if (title != null) {
				buttonsDialog.setTitleText(title);
			}
			buttonsDialog.setContentDrawable(this.backgoundBuilder.build());
			// Buttons with a null listener get the dismiss-only handler; all others forward clicks
			// to their listener.
			for (Map.Entry<Button, OnClickListener> entry : buttons.entrySet()) {
				OnClickListener listener = entry.getValue();
				if (listener != null) {
					buttonsDialog.addButton(entry.getKey(), listener);
				} else {
					buttonsDialog.addButton(entry.getKey());
				}
			}
			if (contentView != null) {
				buttonsDialog.setContentView(contentView);
			}
			buttonsDialog.setCancelable(cancelable);
			return buttonsDialog;
		}
	}
}
