/*
 * A Glide bitmap transformation that rotates an image by rotation degrees only when its shape
 * matches the mode in orientation. Mode 0 rotates landscape images, mode 1 rotates portrait
 * images, and any other value passes the bitmap through unchanged. Both fields are public and are
 * read each time transform runs.
 */
package com.obdator.lexiu.common.img.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

@SuppressWarnings("ALL")
public class RotateTransformation extends BitmapTransformation {

    public int rotation = 0;
    public int orientation = 0;

    public RotateTransformation(Context context) {
        super(context);
    }

    public RotateTransformation(Context context, int orientation, int rotation) {
        super(context);
        this.orientation = orientation;
        this.rotation = rotation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The result depends only on the bitmap's shape and the two fields, not on the requested
        // output size.
        return applyOrientation(toTransform, outWidth, outHeight);
    }

    private Bitmap applyOrientation(Bitmap bitmap, int outWidth, int outheight) {
        if (bitmap == null) {
            return null;
        }
        // Square images match neither test, so they are never rotated. For example, with
        // orientation 0 and rotation 90, an 800x600 bitmap becomes 600x800, while a 600x800 bitmap
        // is returned as is.
        switch (orientation) {
            case 0:
                // 横图时旋转
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = rotateBitmap(bitmap, bitmap);
                }

                break;
            case 1:
                // 竖图时旋转
                if (bitmap.getWidth() < bitmap.getHeight()) {
                    bitmap = rotateBitmap(bitmap, bitmap);
                }
                break;
            default:
                break;
        }

        return bitmap;
    }

    /**
     * Every call passes the same bitmap twice, so the full source area is copied through the
     * matrix with filtering on; the result size is the rotated bounds.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, Bitmap other) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(rotation);
        bitmap = Bitmap.createBitmap(other, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    @Override
    public String getId() {
        return null;
    }
}
