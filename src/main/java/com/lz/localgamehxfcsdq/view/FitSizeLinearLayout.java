package com.lz.localgamehxfcsdq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;

/**
 * The LinearLayout twin of FitSizeFrameLayout: XML sizes, margins, padding, radii and stroke are
 * design px scaled to the screen, fit_params rates override the width, and the background is one
 * shape that setBackgroundColor and setCornerRadii (px as given) both change.
 */
public class FitSizeLinearLayout extends LinearLayout {

    private GradientDrawable mDrawable = new GradientDrawable();
    private float phone_width_rate;
    private float pad_width_rate;

    public FitSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bg_params);
        float stroke_width = typedArray.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        float radius = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        float lt = typedArray.getDimension(R.styleable.bg_params_corner_radius_left_top, radius);
        float rt = typedArray.getDimension(R.styleable.bg_params_corner_radius_right_top, radius);
        float rb = typedArray.getDimension(R.styleable.bg_params_corner_radius_right_bottom, radius);
        float lb = typedArray.getDimension(R.styleable.bg_params_corner_radius_left_bottom, radius);
        // As in FitSizeFrameLayout, the shape replaces the XML background only with stroke or corners.
        if (stroke_width + lt + rt + rb + lb > 0) {
            mDrawable.setColor(typedArray.getColor(R.styleable.bg_params_background_color, 0));
            if (stroke_width > 0) {
                mDrawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, stroke_width), typedArray.getColor(R.styleable.bg_params_background_stroke_color, 0));
            }
            setCornerRadii(ScreenUtils.getFitScreenSizePx2Px(context, lt), ScreenUtils.getFitScreenSizePx2Px(context, rt),
                    ScreenUtils.getFitScreenSizePx2Px(context, rb), ScreenUtils.getFitScreenSizePx2Px(context, lb));
        }
        typedArray.recycle();

        TypedArray typedArrayWidth = context.obtainStyledAttributes(attrs, R.styleable.fit_params);
        phone_width_rate = typedArrayWidth.getFloat(R.styleable.fit_params_phone_width_rate, 0);
        pad_width_rate = typedArrayWidth.getFloat(R.styleable.fit_params_pad_width_rate, 0);
        typedArrayWidth.recycle();

        // Scales the XML padding once through the override below.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
                ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // As in FitSizeFrameLayout: a weighted child keeps its size; params set twice are scaled twice.
        if (!(params instanceof LinearLayout.LayoutParams) || ((LinearLayout.LayoutParams) params).weight == 0) {
            if (params.width > 0) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height > 0) {
                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }
            float rate = ScreenUtils.isPad(getContext()) ? pad_width_rate : phone_width_rate;
            if (rate > 0 && rate <= 1) {
                params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * rate);
            }
        }
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams cast = (MarginLayoutParams) params;
            cast.setMargins(ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.leftMargin), ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.topMargin),
                    ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.rightMargin), ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.bottomMargin));
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setBackgroundColor(int color) {
        mDrawable.setColor(color);
        setBackground(mDrawable);
    }

    public void setCornerRadii(int left_top, int right_top, int right_bottom, int left_bottom) {
        mDrawable.setCornerRadii(new float[]{left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom});
        setBackground(mDrawable);
    }
}
