/*
 * A transparent WebView that shows a map page and lets the user drag a straight plane path across
 * it. While the finger moves, planePath holds a straight preview line. On release, extendLine
 * stretches the line through the two touch points to the view's borders, stores the clipped ends
 * in planeStart/planeEnd and logs an analytics event. onDraw paints the page, strokes planePath
 * with a dashed paint and, in the build flavour checked in init, stamps a rotated brush bitmap at
 * points sampled along the path. Callers read the ends through getPlaneStartPoint and
 * getPlaneEndPoint, and may register a listener for page-load completion.
 */
package com.fenlavo.snool.droproulette.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlavo.snool.droproulette.BuildConfig;
import com.fenlavo.snool.droproulette.R;
import com.fenlavo.snool.droproulette.models.MapModel;

import java.util.ArrayList;

public class MapBackgroundWebView extends WebView {

    final String TAG = "CustomWV";

    Paint mPaint;
    Bitmap bitmap;

    Path planePath;
    Paint planePaint;
    Canvas planeCanvas;
    /**
     * Minimum movement in pixels, on either axis, before touchMove accepts a new finger position.
     */
    static final float TOUCH_TOLERANCE = 4;
    /**
     * Where the current drag began; fixed until the next ACTION_DOWN and used as the first point
     * of both the preview and the extended line.
     */
    float startTouchX, startTouchY;
    /**
     * Last accepted finger position; it only advances once a move reaches TOUCH_TOLERANCE.
     */
    float currentTouchX, currentTouchY;

    ArrayList<Point> points = new ArrayList<Point>();

    Vector2 dropMarkerPos = new Vector2(0, 0);
    /**
     * Ends of the extended plane line in view pixels; all four are 0 when no valid line exists.
     */
    float planeStartX = 0, planeStartY = 0, planeEndX = 0, planeEndY = 0;
    int markerX = 0, markerY = 0;

    private static final float LOGICAL_MAP_WIDTH = 1000.0f;  // Fixed width for map drawing coordinates
    private static final float LOGICAL_MAP_HEIGHT = 1000.0f; // Fixed height

    /**
     * View size divided by the 1000x1000 logical map, set in onSizeChanged; a 1080-pixel-wide view
     * gives 1.08. Both stay 0 until the first layout.
     */
    private float scaleRatioX;
    private float scaleRatioY;

    boolean touchEnabled = true;

    private boolean planePathDrawn = false;
    private OnMapLoadedListener onMapLoadedListener;

    /**
     * Brush stamp centres sampled along planePath; it is only assigned in the flavour branch, and
     * while null onDraw skips stamping.
     */
    private ArrayList<Vector2> pointArray;
    Vector2 mBitmapBrushDimensions;
    Bitmap mBitmapBrush;
    private Bitmap mPlaneBitmap;
    /**
     * Drag direction in degrees from atan2, used to rotate the brush bitmap.
     */
    private double bearing;

    public float getScaleRatioX() {
        return scaleRatioX;
    }

    public void setScaleRatioX(float scaleRatioX) {
        this.scaleRatioX = scaleRatioX;
    }

    public float getScaleRatioY() {
        return scaleRatioY;
    }

    public void setScaleRatioY(float scaleRatioY) {
        this.scaleRatioY = scaleRatioY;
    }

    public boolean isPlanePathDrawn() {
        return planePathDrawn;
    }

    public MapBackgroundWebView(Context context) {
        super(context);
        init();
    }

    public MapBackgroundWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapBackgroundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing after super layers the path and stamps over the rendered map page.
        super.onDraw(canvas);
        canvas.drawPath(planePath, planePaint);
        if(pointArray != null) {
            for (Vector2 point: pointArray) {
                // Subtracting half the bitmap size centres each stamp on its sampled point.
                canvas.drawBitmap(mBitmapBrush, point.getX() - mBitmapBrush.getWidth()/2, point.getY() -  mBitmapBrush.getHeight()/2, null);
            }
        }
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);

        bitmap = DrawHelper.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_black_24dp), DrawHelper.DEFAULT_DRAWABLE_SIZE);

        // Converts 5dp to pixels so the stroke keeps the same physical thickness at any screen
        // density.
        final float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        planePath = new Path();
        planePaint = new Paint();
        planePaint.setAntiAlias(true);
        planePaint.setDither(true);
        planePaint.setStyle(Paint.Style.STROKE);
        planePaint.setStrokeJoin(Paint.Join.ROUND);
        planePaint.setStrokeCap(Paint.Cap.ROUND);
        planePaint.setStrokeWidth(strokeWidth);
        planePaint.setColor(getResources().getColor(R.color.colorAccent));
        // Dashes 50 pixels long separated by 35-pixel gaps, starting at phase 0.
        planePaint.setPathEffect(new DashPathEffect(new float[]{ 50, 35 }, 0));

        // In this flavour the dashed stroke is made invisible, so the path shows only through the
        // stamped line-dash bitmap.
        if (BuildConfig.FLAVOR.equals("fortniteFlavour")){
            mPlaneBitmap = DrawHelper.getBitmapFromDrawable(ContextCompat.getDrawable(getContext(), R.drawable.linedash), 20);
            planePaint.setColor(Color.TRANSPARENT);
        }

        setWebViewClient(new WebViewClient());

        setBackgroundColor(Color.TRANSPARENT);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        getSettings().setJavaScriptEnabled(true);
        // Only the last WebViewClient set is kept, so this one, which forwards onPageFinished to
        // the listener, replaces the plain client above.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page has finished loading, perform actions here
                onPageFinishedLoading();
            }
        });
    }

    public void loadMap(MapModel map) {
        String htmlData = new MapHtmlLoader(this.getContext()).getHtmlForMap(map);
        // Loads the template HTML from a string; the listener fires when onPageFinished reports
        // this load done.
        loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // planeCanvas draws into the marker bitmap loaded in init and is rebuilt on each size
        // change.
        planeCanvas = new Canvas(bitmap);
        scaleRatioX = w / LOGICAL_MAP_WIDTH;
        scaleRatioY = h / LOGICAL_MAP_HEIGHT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // Events are consumed even when touch is disabled: the method returns true without calling
        // super, so the WebView's own touch handling does not run.
        if(touchEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStart(eventX, eventY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchMove(eventX, eventY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUp();
                    invalidate();
                    break;
            }
        }
        return true;
    }

    private void touchStart(float x, float y) {
        // Clears any earlier line so each drag starts a new path at the touch point.
        planePath.reset();
        planePath.moveTo(x, y);
        startTouchX = x;
        startTouchY = y;
        currentTouchX = x;
        currentTouchY = y;
    }

    private void touchMove(float x, float y) {
        // Movement is measured from the last accepted point, not from the drag start.
        float dx = Math.abs(x - currentTouchX);
        float dy = Math.abs(y - currentTouchY);

        // atan2 takes the x difference first, so the angle is measured from the y axis: start
        // (0,100) with current (0,0) gives 0 degrees, start (100,0) with current (0,0) gives 90.
        bearing = Math.atan2(startTouchX - currentTouchX, startTouchY - currentTouchY) * (180 / Math.PI);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The preview is rebuilt as one segment from the drag start to the previously accepted
            // point, and only then is the new position accepted.
            planePath.reset();
            planePath.moveTo(startTouchX, startTouchY);
            planePath.lineTo(currentTouchX, currentTouchY);

            currentTouchX = x;
            currentTouchY = y;
        }

        //Create the rotated brush bitmap for the plane path
        if(BuildConfig.FLAVOR.equals("fortniteFlavour")){
            Matrix matrix = new Matrix();
            // Rotates the brush by 90 minus the bearing, then scales it by the view-to-logical
            // ratio; createBitmap enlarges the output to fit the rotated corners.
            matrix.postRotate((float) -bearing + 90);
            matrix.postScale(scaleRatioX, scaleRatioY);

            mBitmapBrush = mPlaneBitmap;
            mBitmapBrush = Bitmap.createBitmap(mBitmapBrush, 0, 0, mBitmapBrush.getWidth(), mBitmapBrush.getHeight(), matrix, false);

            // Resamples the whole preview path on every move so the stamps follow it.
            storePointsInPath();
        }

    }

    //Samples points along the plane path at a fixed interval
    private void storePointsInPath(){

        // With a 30-pixel step a 100-pixel path yields stamps at 0, 30, 60 and 90; the counter
        // also caps the loop at pathLength iterations.
        float distanceInterval = 30;
        pointArray = new ArrayList<>();
        PathMeasure pm = new PathMeasure(planePath, false);

        float pathLength = pm.getLength();


        float distance = 0f;
        //coordinates will be here
        float[] coordinates = new float[2];
        int counter = 0;

        while ((distance < pathLength) && (counter < pathLength)) {
            // get point from the path
            pm.getPosTan(distance, coordinates, null);
            // Coordinates are truncated to whole pixels.
            pointArray.add(new Vector2((int)coordinates[0], (int)coordinates[1]));
            distance = distance + distanceInterval;
            counter++;
        }

    }

    private void touchUp() {
        // Reset first so the preview segment is replaced by the border-to-border line that
        // extendLine appends.
        planePath.reset();
        // A release counts as a line only when both x and y differ from the drag start; a tap or a
        // purely horizontal or vertical drag zeroes the ends instead and logs a delete event.
        if (currentTouchX != startTouchX && currentTouchY != startTouchY) {
            // Clips against the view's own pixel bounds, (0,0) to (width,height).
            extendLine(0, 0, this.getWidth(), this.getHeight(), startTouchX, startTouchY, currentTouchX, currentTouchY);

            planePathDrawn = true;
            FirebaseAnalytics.getInstance(getContext()).logEvent(AnalyticsHelper.Event.DRAW_PLANE_PATH, new Bundle());
        } else {
            planeStartX = 0;
            planeStartY = 0;
            planeEndX = 0;
            planeEndY = 0;

            planePathDrawn = false;

            FirebaseAnalytics.getInstance(getContext()).logEvent(AnalyticsHelper.Event.DELETE_PLANE_PATH, new Bundle());
        }

        if (BuildConfig.FLAVOR.equals("fortniteFlavour")) {
            // Sampled after extendLine so the stamps cover the full extended line.
            storePointsInPath();
        }
    }

    void drawLine(float sx, float sy, float ex, float ey) {
        planePath.moveTo(sx, sy);
        planePath.lineTo(ex, ey);
        // Besides extending planePath, the segment is also painted onto planeCanvas, that is, into
        // the marker bitmap.
        planeCanvas.drawPath(planePath, planePaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }

    /**
     * Extends the line through (sx,sy) and (ex,ey) to the rectangle: ay and by are its heights at
     * the left and right edges, cx and dx its x positions at the top and bottom edges. The first
     * pair of in-bounds crossings, in the order tested below, becomes planeStart/planeEnd;
     * otherwise the ends become 0.
     */
    void extendLine(float left, float top, float right, float bottom, float sx, float sy, float ex, float ey) {
        // Horizontal and vertical lines return here, before the divisions below could divide by
        // zero, and leave planeStart/planeEnd unchanged.
        if (sy == ey) { // Check extended x-axis
            drawLine(left, sy, right, sy);
            return;
        } else if (sx == ex) { // Check extended y-axis
            drawLine(sx, top, sx, bottom);
            return;
        }

        float dyx = ey - sy, dxy = ex - sx;
        // Calulate border positions
        float ax = left, ay = (ax - sx) * dyx / dxy + sy;
        float bx = right, by = (bx - sx) * dyx / dxy + sy;
        float cy = top, cx = (cy - sy) * dxy / dyx + sx;
        float dy = bottom, dx = sx + dxy * (dy - sy) / dyx;
        // Check scenarios
        if (top <= ay && ay <= bottom && top <= by && by <= bottom) {
            Log.d(TAG, "extendLine: first scenario");
            drawLine(ax, ay, bx, by);
            planeStartX = ax;
            planeStartY = ay;
            planeEndX = bx;
            planeEndY = by;
        } else if (top <= ay && ay <= bottom) { // Must check bottom scenario before right scenario as priority
            if (left <= dx && dx <= right) {
                Log.d(TAG, "extendLine: second scenario");
                drawLine(ax, ay, dx, dy);
                planeStartX = ax;
                planeStartY = ay;
                planeEndX = dx;
                planeEndY = dy;
            } else if (left <= cx && cx <= right) {
                Log.d(TAG, "extendLine: third scenario");
                drawLine(ax, ay, cx, cy);
                planeStartX = ax;
                planeStartY = ay;
                planeEndX = cx;
                planeEndY = cy;
            } else {
                planeStartX = 0;
                planeStartY = 0;
                planeEndX = 0;
                planeEndY = 0;
            }
        } else if (top <= by && by <= bottom) {
            if (left <= cx && cx <= right) {
                Log.d(TAG, "extendLine: fourth scenario");
                drawLine(cx, cy, bx, by);
                planeStartX = bx;
                planeStartY = by;
                planeEndX = cx;
                planeEndY = cy;
            } else {
                planeStartX = 0;
                planeStartY = 0;
                planeEndX = 0;
                planeEndY = 0;
            }
            // This test runs even after the fourth scenario; when both hold, the fifth scenario's
            // ends overwrite the fourth's while both segments stay in planePath.
            if (left <= dx && dx <= right) {
                Log.d(TAG, "extendLine: fifth scenario");
                drawLine(dx, dy, bx, by);
                planeStartX = dx;
                planeStartY = dy;
                planeEndX = bx;
                planeEndY = by;
            }
        } else if (left <= cx && cx <= right && left <= dx && dx <= right) {
            Log.d(TAG, "extendLine: sixth scenario");
            drawLine(cx, cy, dx, dy);
            planeStartX = dx;
            planeStartY = dy;
            planeEndX = cx;
            planeEndY = cy;
        } else {
            planeStartX = 0;
            planeStartY = 0;
            planeEndX = 0;
            planeEndY = 0;
        }

        // Orient planeStart and planeEnd by the direction of the touch

        float leftRightTouchDirection = startTouchX * currentTouchY - startTouchY * currentTouchX;

        if (leftRightTouchDirection >= 0) {
            float temp = planeStartX;
            this.planeStartX = planeEndX;
            planeEndX = temp;

            temp = planeStartY;
            this.planeStartY = planeEndY;
            planeEndY = temp;
        }
    }

    public void addPoint(Vector2 coordinates) {
        points.add(new Point(coordinates.getX(), coordinates.getY()));
    }

    public void setMarkerPos(Vector2 coordinates) {
        // Keeps the caller's object, so updateMarkerX/Y below change it in place.
        this.dropMarkerPos = coordinates;
    }

    public void setMarkerPos(int x, int y) {
        // These fields are separate from dropMarkerPos; this overload leaves it untouched.
        this.markerX = x;
        this.markerY = y;
    }

    public void updateMarkerX(int x) {
        this.dropMarkerPos.setX(x);
    }

    public void updateMarkerY(int y) {
        this.dropMarkerPos.setY(y);
    }

    public Vector2 getPlaneStartPoint() {
        // Casts truncate toward zero; when no line exists this reads as (0,0).
        return new Vector2((int) this.planeStartX, (int) this.planeStartY);
    }

    public Vector2 getPlaneEndPoint() {
        return new Vector2((int) this.planeEndX, (int) this.planeEndY);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    private void onPageFinishedLoading() {
        Log.i(TAG, "onPageFinishedLoading: Map actually loaded");
        // The listener is optional; a load that finished before one was set is not replayed.
        if(onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }
}
