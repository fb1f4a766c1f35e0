package com.ralnevex.slotmachine2048.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The overlay over a winning icon.
 */
public class WinLineImageView extends ImageView {
    public WinLineImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * place the overlay in the playfield and draw it there; whether it shows is the caller's
     * choice (setVisibility)
     */
    public void showAt(int x, int y, int width, int height) {
        // The margins place the overlay only inside a FrameLayout parent, so x and y are pixel
        // offsets from the playfield's top left.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
    }
}
