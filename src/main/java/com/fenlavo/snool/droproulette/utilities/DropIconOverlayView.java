/*
 * Draws one location-pin bitmap over a map, placed from a marker given in a 1000 by 1000 logical
 * space. onSizeChanged derives a pixel ratio for each axis, and onDraw multiplies the marker by
 * those ratios. init builds the bitmap at the default size. A new scale size applies only after a
 * later updateBitmap call.
 */
package com.fenlavo.snool.droproulette.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenlavo.snool.droproulette.R;

import java.util.ArrayList;
import java.util.List;

public class DropIconOverlayView extends View {

    private static final String TAG = "DropIconOverlayView";

    private static final float LOGICAL_MAP_WIDTH = 1000f;
    private static final float LOGICAL_MAP_HEIGHT = 1000f;
    private static final int DEFAULT_SCALE_SIZE = 60;
    private List<Point> points = new ArrayList<>();
    private Paint paint;
    private int scaleSize = DEFAULT_SCALE_SIZE;
    private Bitmap bitmap;

    int markerX = 0, markerY = 0;
    /**
     * The ratios stay 0 until the first onSizeChanged, so any drawing before then places the icon
     * relative to the view's origin whatever the marker is.
     */
    float scaleRatioX = 0f, scaleRatioY = 0f;

    public DropIconOverlayView(Context context) {
        super(context);

        init();
    }

    public DropIconOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // anchor the icon's bottom centre on the marker position
        int offsetX = bitmap.getWidth() / 2;
        int offsetY = bitmap.getHeight();

        // For example, a 500x500 view gives ratios of 0.5, so marker (400, 600) maps to (200,
        // 300). With a 200x200 bitmap, the icon's top-left is drawn at (100, 100).
        canvas.drawBitmap(bitmap, markerX * scaleRatioX - offsetX, markerY * scaleRatioY - offsetY, paint);
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);

        // The bitmap is built here so that onDraw has one even if setScaleSize and updateBitmap
        // are never called.
        updateBitmap();
    }

    public void addPoint(Vector2 vector) {
        points.add(new Point(vector.getX(), vector.getY()));
    }

    /**
     * This only stores the position and does not request a redraw.
     */
    public void setMarkerPos(int x, int y) {
        markerX = x;
        markerY = y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each axis is scaled separately, so a non-square view stretches the marker grid. For
        // example, a width of 800 gives a ratio of 0.8.
        scaleRatioX = w / LOGICAL_MAP_WIDTH;
        scaleRatioY = h / LOGICAL_MAP_HEIGHT;
    }

    /**
     * Only the stored size changes here. The drawn bitmap keeps its old size until updateBitmap
     * runs.
     */
    public void setScaleSize(int scaleSize) {
        this.scaleSize = scaleSize;
    }

    public void updateBitmap() {
        // The pin drawable is converted through DrawHelper. If it arrives as a BitmapDrawable,
        // scaleSize has no effect.
        bitmap = DrawHelper.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_black_24dp), scaleSize);
    }
}
