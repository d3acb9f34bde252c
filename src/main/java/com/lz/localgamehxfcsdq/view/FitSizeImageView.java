/*
 * An ImageView that can build its own background from the bg_params attributes. When a stroke
 * width or corner radius is set, the constructor builds a GradientDrawable from the colour
 * attributes and installs it; otherwise it keeps the XML background. Either way the background
 * ends up in the protected drawable field.
 */
package com.lz.localgamehxfcsdq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;

/** drawable: a bg_params shape when a stroke or corner radius is given, else the XML background (may be null). */
public class FitSizeImageView extends ImageView {

    protected Drawable drawable;

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bg_params);
        float strokeWidth = typedArray.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        float radius = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        // Both dimensions default to 0, so either one being positive selects the shape; the
        // dimensions are used in px as resolved and are not scaled by ScreenUtils.
        if (strokeWidth + radius > 0) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(typedArray.getColor(R.styleable.bg_params_background_color, 0));
            shape.setStroke((int) strokeWidth, typedArray.getColor(R.styleable.bg_params_background_stroke_color, 0));
            shape.setCornerRadius(radius);
            drawable = shape;
            setBackground(drawable);
        } else {
            drawable = getBackground();
        }
        // The TypedArray goes back to the pool only after its last read.
        typedArray.recycle();
    }
}
