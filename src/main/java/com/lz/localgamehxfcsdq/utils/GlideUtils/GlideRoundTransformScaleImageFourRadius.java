/*
 * A Glide bitmap transformation that stretches the decoded image to a fixed view width and height,
 * then clips it to a rectangle whose four corners each get their own radius. Glide calls
 * transform, which hands off to roundCrop. roundCrop first resizes through changeBitmapSize, then
 * paints the resized pixels through a shader inside a rounded path. The six constructor values are
 * the only state, and they also make up the cache key returned by getId.
 */
package com.lz.localgamehxfcsdq.utils.GlideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideRoundTransformScaleImageFourRadius extends BitmapTransformation {
    private float lefttop, leftbottom, rightttop, rightbottom;
    private float viewHeight;
    private float viewWidth;

    public GlideRoundTransformScaleImageFourRadius(Context context, float lefttop, float leftbottom, float rightttop, float rightbottom, float viewWidth, float viewHeight) {
        super(context);
        this.lefttop = lefttop;
        this.leftbottom = leftbottom;
        this.rightttop = rightttop;
        this.rightbottom = rightbottom;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    /**
     * A null source gives null. Otherwise the output takes the size of the resized bitmap, not
     * Glide's outWidth and outHeight, and a pooled ARGB_8888 bitmap is reused when the pool has
     * one.
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        source = changeBitmapSize(source);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling never comes into play, because the shader bitmap and the path rectangle
        // have exactly the same size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Path.addRoundRect reads x,y radius pairs clockwise from the top-left: top-left,
        // top-right, bottom-right, bottom-left. Equal values in each pair make circular corners.
        float[] rids = new float[8];
        rids[0] = lefttop;
        rids[1] = lefttop;
        rids[2] = rightttop;
        rids[3] = rightttop;
        rids[4] = rightbottom;
        rids[5] = rightbottom;
        rids[6] = leftbottom;
        rids[7] = leftbottom;
        Path path = new Path();
        path.addRoundRect(rectF,rids, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept. For example, a 200×100
     * image for a 100×100 view gets scales of 0.5 and 1.0 and becomes 100×100.
     */
    private Bitmap changeBitmapSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthScale = viewWidth / width;
        float heighScale = viewHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heighScale); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBmp;
    }

    @Override
    public String getId() {
        // Every parameter goes into the cache key. For example, radii 10,10,0,0 on a 100×100 view
        // append 10.0,10.0,0.0,0.0,100.0,100.0 straight after the class name, so different
        // settings never share a cached result.
        return getClass().getName() + lefttop + "," + leftbottom + "," + rightttop + "," + rightbottom
                + "," + viewWidth + "," + viewHeight;
    }
}
