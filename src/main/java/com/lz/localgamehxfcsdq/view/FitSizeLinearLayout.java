/*
 * A LinearLayout with a rounded-rectangle background held in one GradientDrawable. The constructor
 * reads bg_params and scales the corner radius from the 1080-px design to the screen width. It
 * then sets the colour through the overridden setBackgroundColor. That method and setCornerRadii
 * both edit the same drawable and install it again as the background.
 */
package com.lz.localgamehxfcsdq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;

/**
 * A shape background with bg_params background_color and corner_radius (scaled design px);
 * setBackgroundColor and setCornerRadii (px as given) change it.
 */
public class FitSizeLinearLayout extends LinearLayout {

    private GradientDrawable mDrawable = new GradientDrawable();

    public FitSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bg_params);
        // getFitScreenSizePx2Px scales from a 1080-px-wide design: a 30 px radius becomes 20 px on
        // a screen 720 px wide.
        mDrawable.setCornerRadius(ScreenUtils.getFitScreenSizePx2Px(context, typedArray.getDimension(R.styleable.bg_params_corner_radius, 0)));
        // Without a colour attribute no background is installed here, so the shape only appears
        // once setBackgroundColor or setCornerRadii is called.
        if (typedArray.hasValue(R.styleable.bg_params_background_color)) {
            setBackgroundColor(typedArray.getColor(R.styleable.bg_params_background_color, 0));
        }
        typedArray.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        mDrawable.setColor(color);
        setBackground(mDrawable);
    }

    public void setCornerRadii(int left_top, int right_top, int right_bottom, int left_bottom) {
        // GradientDrawable takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. Each value is therefore repeated to give circular
        // corners, and this array replaces the single radius set in the constructor.
        mDrawable.setCornerRadii(new float[]{left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom});
        setBackground(mDrawable);
    }
}
