/*
 * Static helpers that load an image URL into an ImageView through Glide, with optional rounded
 * corners, a circle crop, a placeholder, or a listener for the loaded drawable. Each helper
 * returns silently when the context or view is null or the URL is empty. Any exception thrown
 * while building the request is caught and printed instead of propagated. The rounded variants
 * pass the target size into GlideRoundTransformScaleImageFourRadius, which stretches the image to
 * that size before clipping it.
 */
package com.lz.localgamehxfcsdq.utils.GlideUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;

public class GlideUtil {
    /**
     *
     * @param context
     * @param imageView
     * @param imgUrl
     * @param leftTop 左上角圆角半径
     * @param rightTop  右上角圆角半径
     * @param leftBottom  左下角圆角半径
     * @param rightBottom  右下角圆角半径
     * @param width view的宽
     * @param height view的高
     */
    public static void loadFourRoundBitmap(Context context, final ImageView imageView, String imgUrl, final int leftTop, final int leftBottom, int rightTop, int rightBottom, int width, int height) {
        try {
            // A width or height that is not positive also aborts, because the transformation
            // scales the image to exactly these dimensions. The radius arguments come in the order
            // leftTop, leftBottom, rightTop, rightBottom, which matches the transformation
            // constructor.
            if(context == null || imageView == null || TextUtils.isEmpty(imgUrl) || width <= 0 || height <= 0){
                return;
            }
            // dontAnimate skips Glide's fade-in, so the rounded result appears at once.
            Glide.with(context).load(imgUrl).dontAnimate().transform(new GlideRoundTransformScaleImageFourRadius(context, leftTop, leftBottom, rightTop, rightBottom, width, height)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadRoundBitmap(Context context, final ImageView imageView, String imgUrl, final int radius, int size) {
        // Uses a square view of side size with the same radius on all four corners, so the guards
        // of loadFourRoundBitmap apply.
        loadFourRoundBitmap(context, imageView, imgUrl, radius, radius, radius, radius, size, size);
    }

    public static void loadRoundBitmap(Context context, final ImageView imageView, String imgUrl, final int radius, int size,int def) {
        try {
            // Does the same square rounding plus a placeholder resource def shown until the load
            // finishes. This overload checks size itself instead of delegating.
            if(context == null || imageView == null || TextUtils.isEmpty(imgUrl) || size <= 0){
                return;
            }
            Glide.with(context).load(imgUrl).dontAnimate().placeholder(def).transform(new GlideRoundTransformScaleImageFourRadius(context, radius, radius, radius, radius, size, size)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleBitmap(Context context, final ImageView iv, String hugeImgUrl) {
        try{
            if(context == null || iv == null || TextUtils.isEmpty(hugeImgUrl)){
                return;
            }
            // Uses the circle transformation with no size guard, since no target size is passed.
            Glide.with(context).load(hugeImgUrl).transform(new GlideCircleTransform(context)).into(iv);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void loadBitmap(Context context, final ImageView iv, String hugeImgUrl) {
        try {
            if(context == null || iv == null || TextUtils.isEmpty(hugeImgUrl)){
                return;
            }
            Glide.with(context).load(hugeImgUrl).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface IOnLoadSuccess {
        void onsuccess(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation);
    }

    public static void loadBitmap(Context context, final ImageView imageView, String hugeImgUrl, final IOnLoadSuccess iOnLoadSuccess) {
        try {
            if(context == null || imageView == null || TextUtils.isEmpty(hugeImgUrl)){
                return;
            }
            // A custom target at original size replaces the view target. The drawable is therefore
            // not resized to the view, and it has to be set on imageView by hand below.
            Glide.with(context).load(hugeImgUrl).into(new SimpleTarget<GlideDrawable>(ViewTarget.SIZE_ORIGINAL, ViewTarget.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(GlideDrawable drawable, final GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Animated drawables are started here and set to loop forever. The listener
                    // runs after the drawable is shown, and only when one was given.
                    if (drawable.isAnimated()) {
                        drawable.setLoopCount(GlideDrawable.LOOP_FOREVER);
                        drawable.start();
                    }
                    imageView.setImageDrawable(drawable);
                    if (iOnLoadSuccess != null) {
                        iOnLoadSuccess.onsuccess(drawable, glideAnimation);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
