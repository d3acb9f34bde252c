/*
 * A TextView that makes its glyphs look bolder by stroking them as well as filling them. It
 * creates one GradientDrawable background lazily, on the first call to setStroke, setCornerRadius
 * or setBackgroundColor, and all three then edit that same drawable.
 */
package com.lz.localgamehxfcsdq.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** Medium-bold text (glyphs filled and thinly stroked); stroke, radius and colour share one shape background. */
public class TextMidBlodTextView extends TextView {

    private GradientDrawable mDrawable;

    public TextMidBlodTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // The 0.8 stroke width is in px, so the extra weight is not scaled for screen density.
        getPaint().setStrokeWidth(0.8f);
    }

    private GradientDrawable getShape() {
        if (mDrawable == null) {
            mDrawable = new GradientDrawable();
            // The drawable is installed once when it is created; later changes go to that same
            // background object, so setBackground is not called again.
            setBackground(mDrawable);
        }
        return mDrawable;
    }

    public void setStroke(int width, int color) {
        getShape().setStroke(width, color);
    }

    public void setCornerRadius(int radius) {
        getShape().setCornerRadius(radius);
    }

    @Override
    public void setBackgroundColor(int color) {
        getShape().setColor(color);
    }
}
