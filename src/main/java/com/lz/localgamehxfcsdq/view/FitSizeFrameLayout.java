/*
 * FrameLayout whose XML sizes, margins, paddings, stroke and corner radii pass through
 * ScreenUtils.getFitScreenSizePx2Px before use, with an optional width set as a fraction of the
 * screen width. The constructor reads the bg_params and fit_params attributes and builds a
 * GradientDrawable background when any radius or stroke is set. It also stores the converted
 * corner radii, which onDraw later uses to clip children to the same rounded shape. The overridden
 * setPadding and setLayoutParams convert their input on every call, so callers must pass design
 * values. The public setters reuse the same drawable or create it when it is missing.
 */
package com.lz.localgamehxfcsdq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;

public class FitSizeFrameLayout extends FrameLayout {

    /**
     * Background shared by the constructor and the setters; it stays null until a radius or stroke
     * attribute, or one of the setters, creates it.
     */
    protected GradientDrawable drawable;
    private float phone_width_rate;
    private float pad_width_rate;
    /**
     * Kept unconverted; it only serves as the default for each corner and as part of the test in
     * onDraw.
     */
    private float corner_radius;
    private float corner_radius_left_top;
    private float corner_radius_right_top;
    private float corner_radius_left_bottom;
    private float corner_radius_right_bottom;

    public FitSizeFrameLayout(Context context) {
        this(context, null);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        int background_stroke_color = typedArray.getColor(R.styleable.bg_params_background_stroke_color, getResources().getColor(android.R.color.transparent));
        float background_stroke_width = typedArray.getDimension(R.styleable.bg_params_background_stroke_width, 0);
        corner_radius = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);

        // Each corner falls back to corner_radius, so corner_radius 12 with corner_radius_left_top
        // set to 0 gives a square top-left corner and 12 on the others.
        corner_radius_left_top = typedArray.getDimension(R.styleable.bg_params_corner_radius_left_top, corner_radius);
        corner_radius_right_top = typedArray.getDimension(R.styleable.bg_params_corner_radius_right_top, corner_radius);

        corner_radius_left_bottom = typedArray.getDimension(R.styleable.bg_params_corner_radius_left_bottom, corner_radius);


        corner_radius_right_bottom = typedArray.getDimension(R.styleable.bg_params_corner_radius_right_bottom, corner_radius);

        int background_color = typedArray.getColor(R.styleable.bg_params_background_color, getResources().getColor(android.R.color.transparent));
        typedArray.recycle();


        TypedArray typedArrayWidth = getContext().obtainStyledAttributes(attrs, R.styleable.fit_params);
        // 0 means no rate; setLayoutParams applies only values in the range (0, 1].
        phone_width_rate = typedArrayWidth.getFloat(R.styleable.fit_params_phone_width_rate, 0);
        pad_width_rate = typedArrayWidth.getFloat(R.styleable.fit_params_pad_width_rate, 0);
        typedArrayWidth.recycle();

        // The background colour alone does not create a drawable; with no radius or stroke, the
        // XML background is left as it was.
        if (corner_radius + background_stroke_width + corner_radius_left_top + corner_radius_right_top + corner_radius_left_bottom + corner_radius_right_bottom > 0) {
            drawable = new GradientDrawable();
            drawable.setColor(background_color);
            //设置边框
            if (background_stroke_width > 0) {
                //边框的粗细，边框的颜色（px）

                drawable.setStroke(
                        ScreenUtils.getFitScreenSizePx2Px(context, background_stroke_width)
                        , background_stroke_color);
            }
            //圆角的半径


            corner_radius_left_top = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_left_top);

            // The converted values are written back to the fields, so onDraw clips with the same
            // radii the background draws.
            corner_radius_right_top = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_right_top);
            corner_radius_left_bottom = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_left_bottom);
            corner_radius_right_bottom = ScreenUtils.getFitScreenSizePx2Px(context, corner_radius_right_bottom);


            // GradientDrawable takes x/y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, bottom-left.
            drawable.setCornerRadii(
                    new float[]{corner_radius_left_top, corner_radius_left_top, corner_radius_right_top, corner_radius_right_top,
                            corner_radius_right_bottom, corner_radius_right_bottom, corner_radius_left_bottom, corner_radius_left_bottom});
            setBackground(drawable);
        }

        // Setting the current paddings again sends the XML values through the converting override
        // once; calling setPadding later with getPadding results would convert them a second time.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Converts all four sides on every call, so the arguments must be design values, not
        // pixels that were already converted.
        super.setPadding(ScreenUtils.getFitScreenSizePx2Px(getContext(), left), ScreenUtils.getFitScreenSizePx2Px(getContext(), top), ScreenUtils.getFitScreenSizePx2Px(getContext(), right), ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        // Children with a LinearLayout weight skip the size changes so the weight still decides
        // their size, but their margins are still converted below.
        if (!(params instanceof LinearLayout.LayoutParams) || ((LinearLayout.LayoutParams) params).weight == 0) {
            // MATCH_PARENT and WRAP_CONTENT are negative markers and are kept as they are; any
            // other width, 0 included, is converted.
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
            }
            if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {

                params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
            }

            // A valid rate replaces the converted width: a 1080 px screen with phone_width_rate
            // 0.8 gives 864. Pads use pad_width_rate instead, and the height never uses a rate.
            int width = ScreenUtils.getScreenWidth(getContext());
            if (ScreenUtils.isPad(getContext())) {
                if (pad_width_rate > 0 && pad_width_rate <= 1) {
                    params.width = (int) (width * pad_width_rate);
                }
            } else {
                if (phone_width_rate > 0 && phone_width_rate <= 1) {
                    params.width = (int) (width * phone_width_rate);
                }
            }

        }


        // Margins are converted only for these three LayoutParams classes; any other type reaches
        // super unchanged.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams cast = (LinearLayout.LayoutParams) params;
            cast.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.leftMargin);
            cast.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.topMargin);
            cast.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.rightMargin);
            cast.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.bottomMargin);
            super.setLayoutParams(cast);
            return;
        }

        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams cast = (FrameLayout.LayoutParams) params;
            cast.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.leftMargin);
            cast.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.topMargin);
            cast.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.rightMargin);
            cast.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.bottomMargin);
            super.setLayoutParams(cast);
            return;
        }

        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams cast = (RelativeLayout.LayoutParams) params;
            cast.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.leftMargin);
            cast.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.topMargin);
            cast.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.rightMargin);
            cast.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), cast.bottomMargin);
            super.setLayoutParams(cast);
            return;
        }

        super.setLayoutParams(params);

    }

    /**
     * width goes through the converter while color is used as given, and a newly created drawable
     * has no fill set.
     */
    public void setStroke(int width, int color) {
        if (drawable != null) {
            //边框的粗细，边框的颜色（px）

            drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(getContext(), width), color);
            setBackground(drawable);
        } else {
            drawable = new GradientDrawable();
            //边框的粗细，边框的颜色（px）
            drawable.setStroke(ScreenUtils.getFitScreenSizePx2Px(getContext(), width), color);
            setBackground(drawable);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View version so the colour lands on the shared drawable and its stroke and
        // corners are kept.
        if (drawable != null) {

            drawable.setColor(color);
            setBackground(drawable);
        } else {
            drawable = new GradientDrawable();
            drawable.setColor(color);
            setBackground(drawable);
        }
    }

    /**
     * radius is used as given without conversion, and the clip in onDraw keeps the radii read at
     * construction.
     */
    public void setCornerRadius(int radius) {

        if (drawable != null) {
            //圆角的半径
            drawable.setCornerRadii(
                    new float[]{radius, radius, radius, radius,
                            radius, radius, radius, radius});
            setBackground(drawable);
        } else {
            drawable = new GradientDrawable();
            //圆角的半径
            drawable.setCornerRadii(
                    new float[]{radius, radius, radius, radius,
                            radius, radius, radius, radius});
        }
    }

    /**
     * The arguments run clockwise from the top-left, matching the array GradientDrawable expects,
     * and the values are not converted.
     */
    public void setCornerRadii(int left_top, int right_top, int right_bottom, int left_bottom) {

        if (drawable != null) {
            //圆角的半径
            drawable.setCornerRadii(
                    new float[]{left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom});
            setBackground(drawable);
        } else {
            drawable = new GradientDrawable();
            //圆角的半径
            drawable.setCornerRadii(
                    new float[]{left_top, left_top, right_top, right_top, right_bottom, right_bottom, left_bottom, left_bottom});
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getClipChildren is true by default, and turning clipChildren off also turns off this
        // rounded clip.
        if (getClipChildren() && corner_radius + corner_radius_left_top + corner_radius_right_top + corner_radius_left_bottom + corner_radius_right_bottom > 0) {
            Path path = new Path();
            path.reset();
            // The clip is set after this view's own drawing, so it limits the children drawn next
            // on the same canvas and not this view's background.
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, new float[]{corner_radius_left_top, corner_radius_left_top, corner_radius_right_top, corner_radius_right_top, corner_radius_right_bottom, corner_radius_right_bottom, corner_radius_left_bottom, corner_radius_left_bottom}
                    , Path.Direction.CW);
            canvas.clipPath(path);
        }

    }
}
