/*
 * Game labels that behave exactly like a plain TextView, because both constructors only hand their
 * arguments to the superclass.
 */
package com.ralnevex.slotmachine2048.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The game's labels.
 */
public class StyledTextView extends TextView {
    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
