/*
 * Provides a DialogFragment base that keeps one lazily created container view and rebuilds its
 * contents every time the view is created. Window size, gravity, dim and animation are stored in
 * fields and applied to the dialog window in onCreateView, so they must be set before the dialog
 * is shown. Subclasses supply the container through onCreateContainer and fill it in
 * onCreateContent. The container is built from the Context given to withContext, not from the
 * fragment's own context.
 */
package fenvelin.dialogkit;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import fenvelin.uikit.GradientDrawableBuilder;

import java.util.UUID;

public class DialogBase extends DialogFragment {

	private ViewGroup container;
	/**
	 * A random tag per instance, used by show(FragmentManager), so every instance is added under
	 * its own tag.
	 */
	private String uuid = UUID.randomUUID().toString();
	private Context context;

	private boolean fullWidth = false;
	private boolean fullHeight = false;
	private int gravity = Gravity.CENTER;
	private float dim = 0.3f;
	private int animations = android.R.style.Animation_Dialog;

	public DialogBase() {
		// The dialog window takes its base look from the dialog_base_style resource.
		setStyle(STYLE_NORMAL, R.style.dialog_base_style);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Window decor padding is cleared only for full width or full height, so the content can
		// reach the screen edges.
		if (fullHeight || fullWidth) {
			win.getDecorView().setPadding(0, 0, 0, 0);
		}
		if (fullWidth) {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		if (fullHeight) {
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		} else {
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		lp.windowAnimations = animations;
		lp.gravity = gravity;
		lp.dimAmount = dim;
		win.setAttributes(lp);
		ViewGroup content = getContainer();
		// The same container object is reused across shows; it has to be taken out of its previous
		// parent first, because a view can only have one parent, and then emptied so
		// onCreateContent does not add its children a second time.
		if (content.getParent() != null) {
			// Shown before: detach from the old window and drop the content added last time.
			((ViewGroup) content.getParent()).removeView(content);
			content.removeAllViews();
		}
		// The Context passed here is the one from withContext, which may differ from the
		// fragment's own context.
		onCreateContent(context, content, savedInstanceState);
		return getContainer();
	}

	public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {
	}

	/**
	 * The default container is a FrameLayout with 20dp padding and a white background with a 4dp
	 * radius; at a density of 3.0 the padding is 60 pixels.
	 */
	public ViewGroup onCreateContainer(Context context) {
		FrameLayout frameLayout = new FrameLayout(context);
		float dpi = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
		int padding = (int) (dpi * 20);
		frameLayout.setPadding(padding, padding, padding, padding);
		GradientDrawableBuilder backgoundBuilder = new GradientDrawableBuilder();
		backgoundBuilder.setBackground(0xffffffff);
		backgoundBuilder.setRadius(dpi * 4);
		frameLayout.setBackgroundDrawable(backgoundBuilder.build());
		return frameLayout;
	}

	/**
	 * Must be called before getContainer is first used, which includes setContentDrawable,
	 * setContentColor, setPadding and showing the dialog, because the container is created from
	 * this Context.
	 */
	public DialogBase withContext(Context context) {
		this.context = context;
		return this;
	}

	private ViewGroup getContainer() {
		if (container == null) {
			// Created once and kept for the life of this object.
			container = onCreateContainer(this.context);
		}
		return container;
	}

	public void setContentDrawable(Drawable drawable) {
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getContainer().setBackground(drawable);
		} else {
			getContainer().setBackgroundDrawable(drawable);
		}
	}

	public void setContentColor(int color) {
		setContentDrawable(new ColorDrawable(color));
	}

	private boolean isFullWidth() {
		return fullWidth;
	}

	public void setFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setDim(float dim) {
		this.dim = dim;
	}

	public void setAnimations(int animations) {
		this.animations = animations;
	}

	public void setFullHeight(boolean fullHeight) {
		this.fullHeight = fullHeight;
	}

	/**
	 * Sets both full-width and full-height; like the other layout setters, it takes effect at the
	 * next onCreateView.
	 */
	public void setFullScreen(boolean fullScreen) {
		setFullHeight(fullScreen);
		setFullWidth(fullScreen);
	}

	/**
	 * Writes directly to the window, so the dialog must already exist; the next onCreateView
	 * resets the height to MATCH_PARENT or WRAP_CONTENT.
	 */
	public void setHeight(int height) {
		Dialog dialog = getDialog();
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.height = height;
		win.setAttributes(lp);
	}

	public void setWidth(int width) {
		Dialog dialog = getDialog();
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = width;
		win.setAttributes(lp);
	}

	public void setPadding(int left, int top, int right, int bottom) {
		getContainer().setPadding(left, top, right, bottom);
	}

	public void show(FragmentManager manager) {
		// Shown under this instance's random tag.
		super.show(manager, uuid);
	}

	public interface OnClickListener {
		void onClick(DialogBase dialog, View view);
	}
}
