/*
 * An ImageView whose setScale applies one factor to both axes; because the factor is an int, only
 * whole scales such as 1 or 2 are possible.
 */
package com.ralnevex.slotmachine2048.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The witch figure; the game keeps it hidden.
 */
public class WitchAnimationView extends ImageView {
    public WitchAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(int scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
