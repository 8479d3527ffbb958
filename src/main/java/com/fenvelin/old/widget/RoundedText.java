package com.fenvelin.old.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RoundedText extends TextView {

	public RoundedText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public RoundedText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public RoundedText(Context context) {
		super(context);

		init();
	}

	Bitmap output;
	Canvas canvas2;
	PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	/**
	 * Stored for later use; onDraw draws a circle and never reads it.
	 */
	float randius = 20;
	RectF rect = new RectF();
	Paint paint = new Paint();
	
	private void init() {
		
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// The offscreen bitmap is created once, at the size of the first draw; later size changes
		// keep the old size.
		if(output == null){
			output = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			canvas2 = new Canvas(output);
		}
		
		// Render the text offscreen, then draw it masked by a circle
		canvas2.drawColor(0, PorterDuff.Mode.CLEAR);
		super.onDraw(canvas2);
		
		paint.setAntiAlias(true);
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		
		// The circle's diameter is the shorter side, anchored at the top-left, so a wide view is
		// clipped to a circle on its left.
		int min = getWidth() < getHeight() ? getWidth() : getHeight();
		
		
		paint.setXfermode(null);
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		// SRC_IN keeps the text bitmap only where the circle was just painted. The xfermode is
		// cleared before each circle, so the circle itself is always drawn in the normal mode.
		paint.setXfermode(porterDuffXfermode);
		canvas.drawBitmap(output, 0, 0, paint);
	}

}
