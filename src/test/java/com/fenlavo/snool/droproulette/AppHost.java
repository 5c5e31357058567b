package com.fenlavo.snool.droproulette;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the start and the tests: starts activities as Android would and fires
 * the web view's page load, which Robolectric's WebView never does by itself.
 */
public class AppHost {

    /** Starts the manifest's launcher activity, then each activity that it starts in its place. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // An activity that finishes at once is replaced by the one it started. If it started none,
        // the next intent is null and start fails.
        while (activity.isFinishing()) {
            activity = start(shadowOf(activity).getNextStartedActivity());
        }
        return activity;
    }

    /** Starts the activity that the intent names, and lets its page load when it has a web view. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component. An implicit intent has none, and this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = activity.findViewById(R.id.activity_main_webview);
        if (webView != null) {
            // The page-finished callback is fired by hand, with a null URL, so that whatever waits
            // for the map page runs.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        }
        idle();
        return activity;
    }

    /** Runs the main looper on, so that animators and transitions reach their end. */
    public static void idle() {
        // Advances the main looper's clock by five seconds. An animation longer than that would
        // still be running afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Drags a finger through the window across the map, between two points on the 1000 x 1000
     * map; the same point twice is a tap.
     */
    public static void drag(Activity activity, int fromX, int fromY, int toX, int toY) {
        View map = activity.findViewById(R.id.activity_main_webview);
        int[] origin = new int[2];
        map.getLocationInWindow(origin);
        // Map units 0 to 1000 scale to view pixels. On a 1080-pixel-wide view, x 500 lands 540
        // pixels right of the view's left edge.
        float x1 = origin[0] + fromX * map.getWidth() / 1000f, y1 = origin[1] + fromY * map.getHeight() / 1000f;
        float x2 = origin[0] + toX * map.getWidth() / 1000f, y2 = origin[1] + toY * map.getHeight() / 1000f;
        long time = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // Touches go to the decor view, so views laid over the map get them as they would on a
        // device.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Two moves, at the halfway point and at the end, 50 ms apart. For a tap both stay in
        // place.
        for (int step = 1; step <= 2; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * step / 2, y1 + (y2 - y1) * step / 2, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        idle();
    }

    /** The analytics events logged so far, each with its parameters. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only entries logged under this tag count. Each reads like "select_map map_name=Dry
        // Desert".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /** Counts the pixels of the given colour in what the view draws. */
    public static int countPixels(View view, int color) {
        Bitmap bitmap = draw(view);
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The colour must match exactly, so blended pixels near the edges of a stroke are
                // not counted.
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    /** Lists each view with an id or a text, with its visibility. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void describe(View view, StringBuilder text) {
        // Only ids of the app's own package, whose top byte is 0x7f, count as named; framework ids
        // are left out.
        boolean named = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f;
        if (named || (view instanceof TextView && ((TextView) view).length() > 0)) {
            text.append(named ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName())
                    .append(view.isShown() ? " shown" : " hidden");
            if (view instanceof TextView) {
                text.append(": ").append(((TextView) view).getText());
            }
            text.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap draw(View view) {
        // A view that was never laid out has width or height 0, and createBitmap throws for it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
