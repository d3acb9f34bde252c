/*
 * Image view that acts as a checkbox. When checked it shows its source image over a coloured,
 * optionally rounded background; when unchecked it clears the image and restores the inherited
 * drawable background. A tap toggles the state and then passes the new value to the registered
 * IOnCheckBoxChanged listener. After the first layout it widens its tappable area by 100 px on
 * each side through a TouchDelegate set on its parent.
 */
package com.lz.localgamehxfcsdq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;

public class CheckBoxView extends FitSizeImageView {
    private boolean checked;
    private BitmapDrawable bitmap;

    private int background_color_checked;

    private GradientDrawable drawableChecked;

    private IOnCheckBoxChanged mOnCheckBoxChanged;

    public void setmOnCheckBoxChanged(IOnCheckBoxChanged mOnCheckBoxChanged) {
        this.mOnCheckBoxChanged = mOnCheckBoxChanged;
    }

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        float corner_radius = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        typedArray.recycle();


        TypedArray typedArrayBg = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
        // background_color_checked defaults to transparent, so when it is not set only the image
        // tells the checked state apart.
        background_color_checked = typedArrayBg.getColor(R.styleable.CheckBoxView_background_color_checked, getResources().getColor(android.R.color.transparent));
        typedArrayBg.recycle();


        drawableChecked = new GradientDrawable();
        drawableChecked.setColor(background_color_checked);
        // One corner_radius applies to all four corners, x and y alike, and 0 leaves square
        // corners.
        if (corner_radius > 0) {

            drawableChecked.setCornerRadii(
                    new float[]{corner_radius, corner_radius, corner_radius, corner_radius,
                            corner_radius, corner_radius, corner_radius, corner_radius});
        }

        // Captured before setChecked(false) clears the image, so the source image is kept for the
        // checked state; the cast needs that image to be a BitmapDrawable.
        bitmap = (BitmapDrawable) getDrawable();

        // Starts unchecked, which also hides the image until the first check.
        setChecked(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once so the touch area is set up only once, after the first layout,
                // when the hit rectangle is known.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final View parent = (View) getParent();
                if (parent != null) {
                    // Posted so it runs after layout completes and getHitRect reports the final
                    // position within the parent. A parent holds only one TouchDelegate, so
                    // another child setting one on it replaces this one.
                    parent.post(new Runnable() {
                        public void run() {
                            // The bounds for the delegate view
                            Rect delegateArea = new Rect();
                            CheckBoxView delegate = CheckBoxView.this;
                            delegate.getHitRect(delegateArea);
                            // Extend the touch area by 100px on every side
                            delegateArea.top -= 100;
                            delegateArea.bottom += 100;
                            delegateArea.left -= 100;
                            delegateArea.right += 100;
                            TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegate);
                            // Give the delegate to an ancestor of the view we're delegating the
                            // area to.
                            parent.setTouchDelegate(expandedArea);
                        }
                    });
                }
            }
        });

        setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View view) {
                // The state changes before the listener runs, so onChanged receives the new value.
                setChecked(!checked);
                if (mOnCheckBoxChanged != null) {
                    mOnCheckBoxChanged.onChanged(checked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {

            setBackground(drawableChecked);
            setImageDrawable(bitmap);
        } else {
            // drawable is the inherited background field; when it is null, the view is left
            // without a background.
            setBackground(drawable);
            setImageDrawable(null);
        }
    }

    /**
     * Notified only for tap-driven changes; a call to setChecked from code does not reach it.
     */
    public interface IOnCheckBoxChanged {
        public void onChanged(boolean checked);
    }
}
