/*
 * A plain View that draws one plane bitmap centred on (currentX, currentY). setBearing replaces
 * the bitmap with a freshly loaded copy, rotated by the given angle and scaled by the view's ratio
 * to the 1000x1000 logical map that onSizeChanged computes. None of the setters invalidate, so
 * callers must request a redraw after moving or rotating the plane.
 */
package com.fenlavo.snool.droproulette.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenlavo.snool.droproulette.R;

import java.util.ArrayList;
import java.util.List;

public class PlaneMarkerView extends View {

    private static final String TAG = "PlaneMarkerView";
    private Bitmap bitmap;
    private int[] planeResources = { R.drawable.plane1, R.drawable.plane2, R.drawable.plane3, R.drawable.plane4, R.drawable.plane5 };
    private List<Point> points = new ArrayList<Point>();

    private Bitmap[] animatedBitmap;
    private Paint paint;
    private int animationFrameRate = 1;
    private int animationFrameCounter = 0;
    private int animationFrame = 0;
    long animationDuration = 10000;

    private float scaleRatioX;
    private float scaleRatioY;

    private static final float LOGICAL_MAP_WIDTH = 1000.0f;  // Fixed width for map drawing coordinates
    private static final float LOGICAL_MAP_HEIGHT = 1000.0f; // Fixed height

    int currentX = 0;
    int currentY = 0;

    public PlaneMarkerView(Context context) {
        super(context);
        init();
    }

    public PlaneMarkerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCurrentX(float x) {
        // Truncated to whole pixels.
        this.currentX = (int)x;
    }

    public void setCurrentY(float y) {
        this.currentY = (int)y;
    }

    public int getCurrentX() {
        return currentX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Offsets by half the bitmap size so the position marks the bitmap's centre.
        canvas.drawBitmap(bitmap, currentX - bitmap.getWidth() / 2, currentY - bitmap.getHeight() / 2, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scaleRatioX = w / LOGICAL_MAP_WIDTH;
        scaleRatioY = h / LOGICAL_MAP_HEIGHT;
    }

    /**
     * Always reloads the source drawable at 140 pixels before transforming, so rotations do not
     * compound; the scale ratios are 0 until the first onSizeChanged, so call this after layout.
     */
    public void setBearing(float bearing) {
        Matrix matrix = new Matrix();
        matrix.postRotate(bearing);
        matrix.postScale(scaleRatioX, scaleRatioY);
        bitmap = DrawHelper.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.plane), 140);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, false);
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        animatedBitmap = new Bitmap[5];
        // Initial unrotated, unscaled bitmap at size 120, smaller than the 140 that setBearing
        // uses.
        bitmap = DrawHelper.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.plane), 120);
    }

    long startTime;
}
