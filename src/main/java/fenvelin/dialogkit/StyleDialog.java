/*
 * An AlertDialog whose window width, height, gravity, dim amount and animation come from fields
 * that onCreate applies, with the dialog's content placed inside a lazily built container view.
 * The flag setters must run before the dialog is first shown, because onCreate reads them only
 * then. Subclasses fill the container in onCreateContent, and the same container is then passed to
 * setContentView.
 */
package fenvelin.dialogkit;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import fenvelin.uikit.GradientDrawableBuilder;

public class StyleDialog extends AlertDialog {

    private ViewGroup container;
    private boolean fullWidth = false;
    private boolean fullHeight = false;
    private int gravity = Gravity.CENTER;
    private float dim = 0.3f;
    private int animations = android.R.style.Animation_Dialog;

    public StyleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public StyleDialog(Context context) {
        this(context, R.style.dialog_base_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Zeroing the decor view's padding lets a MATCH_PARENT width or height reach the window
        // edges instead of stopping short by that padding.
        if (fullHeight||fullWidth) {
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
        lp.windowAnimations = animations;//动画效果
        lp.gravity = gravity;
        lp.dimAmount = dim;//昏暗度
        win.setAttributes(lp);
        // Clearing both flags makes the window focusable, so a text field placed in the content
        // can bring up the input method.
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//使窗口可获得焦点并弹出输入法
        // The content is added to the container before setContentView installs it. getContainer
        // builds the container here unless an earlier setter already did.
        onCreateContent(getContext(), getContainer(), savedInstanceState);
        setContentView(getContainer());
    }

    public void onCreateContent(Context context, ViewGroup container, Bundle savedInstanceState) {

    }

    /**
     * Builds the default container: a FrameLayout with 20dp padding on each side and a white
     * background with 4dp corners. At density 2.0, dp is 2, so the padding is 40 px and the radius
     * is 8 px.
     */
    public ViewGroup onCreateContainer(Context context) {
        FrameLayout container = new FrameLayout(context);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        int padding = (int) (dp * 20);
        container.setPadding(padding, padding, padding, padding);
        GradientDrawableBuilder backgoundBuilder = new GradientDrawableBuilder();
        backgoundBuilder.setBackground(Color.WHITE);
        backgoundBuilder.setRadius(4 * dp);
        container.setBackgroundDrawable(backgoundBuilder.build());
        return container;
    }

    /**
     * Builds the container once and caches it. setPadding or setContentDrawable called before show
     * therefore run onCreateContainer before onCreate does.
     */
    private ViewGroup getContainer() {
        if (container == null) {
            container = onCreateContainer(getContext());
        }
        return container;
    }

    /**
     * Replaces the whole container background, including the default rounded white one.
     * setBackground is used on API 16 and later, and setBackgroundDrawable on older versions.
     */
    public void setContentDrawable(Drawable drawable) {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    	    getContainer().setBackground(drawable);
        } else {
            getContainer().setBackgroundDrawable(drawable);
        }
    }

    public void setContentColor(int color) {
        // A plain ColorDrawable has no corner radius, so the corners become square.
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

    /**
     * Stored and applied as the window's dimAmount in onCreate, where 0 means no dimming and 1
     * means fully dark.
     */
    public void setDim(float dim) {
        this.dim = dim;
    }

    public void setAnimations(int animations) {
        this.animations = animations;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    public void setFullScreen(boolean fullScreen) {
        setFullHeight(fullScreen);
        setFullWidth(fullScreen);
    }

    /**
     * Writes the window attributes at once. If this runs before the first onCreate, onCreate
     * overwrites the height with MATCH_PARENT or WRAP_CONTENT.
     */
    public void setHeight(int height) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = height;
        win.setAttributes(lp);
    }

    /**
     * Same timing rule as setHeight: onCreate resets the width from fullWidth.
     */
    public void setWidth(int width) {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = width;
        win.setAttributes(lp);
    }

    /**
     * Values are in pixels and replace the default 20dp padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        getContainer().setPadding(left, top, right, bottom);
    }

    public static interface OnClickListener {
        public void onClick(StyleDialog dialog, View view);
    }
}
