/*
 * Converts a Drawable to a Bitmap. A BitmapDrawable's own bitmap is reused when present. Any other
 * drawable is rendered into a new ARGB_8888 bitmap, scaled so its shorter side equals scaleSize
 * unless scaleSize is the default 60.
 */
package com.fenlavo.snool.droproulette.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public class DrawHelper {
    public static Bitmap getBitmapFromDrawable(@Nullable Drawable drawable, int scaleSize) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable's existing bitmap is returned unchanged, so scaleSize is ignored on
        // this path.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size get a 1 by 1 bitmap, which also keeps calculateRatio
        // from ever seeing a zero side here.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            float ratio = 1;

            // Passing 60 means the drawable is drawn at its intrinsic size, with a ratio of 1.
            if (scaleSize != DEFAULT_DRAWABLE_SIZE) {
                ratio = calculateRatio(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), scaleSize);
            }

            bitmap = Bitmap.createBitmap((int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable stretches to fill the scaled bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the factor that makes the shorter side equal size. For example, 48x96 with size 120
     * gives 120/48 = 2.5, so the result is 120x240. Likewise 96x48 gives 240x120.
     */
    public static float calculateRatio(int width, int height, int size) {

        if (width == 0 && height == 0) {
            return 1;
        }

        return width > height ? (float) size / height : (float) size / width;
    }

    /**
     * This matches DropIconOverlayView's default scale size, so that view's default produces an
     * unscaled icon.
     */
    static final int DEFAULT_DRAWABLE_SIZE = 60;
}
