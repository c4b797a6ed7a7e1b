// Stand-in for com.github.chrisbanes:PhotoView, which is not served by Maven Central: a plain
// ImageView (no zooming) with the constructor layout inflation uses.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
