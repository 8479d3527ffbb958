/*
 * Turns a view into a loading spinner: it builds the view through ViewBuilder, then sets a
 * Progress1Drawable configured with this builder's line width and colors as its background.
 */
package fenvelin.uikit;

import android.content.Context;
import android.view.View;

public class LoadingBuilder extends ViewBuilder{

    /**
     * Passed to setLineWidth as raw pixels, unlike the drawable's own default, which is 2dp
     * converted to pixels.
     */
    private int lineWidth = 2;
    private int progressColor = 0xFF1E88E5;
    private int grooveColor = 0xFFDDDDDD;

    public LoadingBuilder(Context context) {
        super(context);
    }

    @Override public View build(View view) {
        super.build(view);
        Progress1Drawable pd = new Progress1Drawable();
        pd.setGrooveColor(grooveColor);
        pd.setProgressColor(progressColor);
        pd.setLineWidth(lineWidth);
        // Set after super.build, so it replaces any background applied there.
        view.setBackgroundDrawable(pd);
        return view;
    }

    public LoadingBuilder lineWidth(int lineWidth){
        this.lineWidth = lineWidth;
        return this;
    }

    public LoadingBuilder progressColor(int color){
        this.progressColor = color;
        return this;
    }

    public LoadingBuilder grooveColor(int color){
        this.grooveColor = color;
        return this;
    }
}
