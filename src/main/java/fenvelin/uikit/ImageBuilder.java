/*
 * Makes ViewBuilder produce ImageView instances: creatView supplies a new ImageView, and both
 * build overloads cast the superclass result to ImageView.
 */
package fenvelin.uikit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageBuilder extends ViewBuilder{

    public ImageBuilder(Context context) {
        super(context);
    }

    @Override protected View creatView(Context context) {
        return new ImageView(context);
    }

    @Override public ImageView build(){
        return (ImageView) super.build();
    }

    @Override public ImageView build(View view){
        return (ImageView) super.build(view);
    }
}
