/*
 * Robolectric tests of the drop screen for the default build's first map, each reached by
 * launching the app and clicking the first entry of the map list. Most tests go through openMap,
 * which also fires the web view's page load so the drop button is already shown.
 * showsTheMapAndItsDropButtonOnceLoaded builds the activity directly instead, to check the state
 * both before and after that load. Drags and taps are given in 1000 by 1000 map units, which
 * AppHost.drag scales to the view's size. Analytics events are checked as the log lines that
 * AppHost.events collects.
 */
package com.fenlavo.snool.droproulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.fenlavo.snool.droproulette.utilities.MapBackgroundWebView;
import com.fenlavo.snool.droproulette.utilities.PlaneMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** The drop screen of the default build's first map, Green Island, reached from the map list. */
@RunWith(RobolectricTestRunner.class)
public class DropActivityTest {

    /**
     * Zone names of the first map: a roll's title must be one of these, and the share link carries
     * a zone's position in this list.
     */
    private static final List<String> ZONES = Arrays.asList("Harbour", "Lighthouse", "Pines", "Market", "Old Mill", "Quarry");

    /**
     * Clicks the first map button on the launched main screen and returns the intent it started
     * without starting it, so each caller chooses how to build the drop activity.
     */
    private Intent mapIntent() throws Exception {
        Activity main = AppHost.launch();
        ((ViewGroup) main.findViewById(R.id.map_list)).getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Starting through AppHost also fires onPageFinished and runs the looper, so the returned
     * screen already shows its drop button.
     */
    private Activity openMap() throws Exception {
        return AppHost.start(mapIntent());
    }

    /**
     * Checks only the view's own visibility, not its parents' as View.isShown does.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.drop_title)).getText().toString();
    }

    /**
     * Clicks drop, then runs the main looper for five seconds, so the roll's animation has ended
     * and the title holds the chosen zone.
     */
    private static void roll(Activity activity) {
        activity.findViewById(R.id.drop_button).performClick();
        AppHost.idle();
    }

    @Test
    public void showsTheMapAndItsDropButtonOnceLoaded() throws Exception {
        // Built directly rather than through AppHost.start, so onPageFinished has not fired yet
        // and the loading state can still be checked.
        Activity drop = Robolectric.buildActivity(DropActivity.class, mapIntent()).setup().get();
        MapBackgroundWebView map = drop.findViewById(R.id.activity_main_webview);

        assertEquals("Green Island", drop.getActionBar().getTitle());
        assertNotNull(((Toolbar) drop.findViewById(R.id.toolbar)).getNavigationIcon());
        assertNotNull(((ImageView) drop.findViewById(R.id.map_toolbar_logo)).getDrawable());
        assertEquals(0xFF2A5077, ((ColorDrawable) drop.getWindow().getDecorView().getBackground()).getColor());
        // The web view is given HTML that refers to the map's image asset, not a URL to load.
        assertTrue(shadowOf(map).getLastLoadDataWithBaseURL().data.contains("file:///android_asset/island.png"));
        assertTrue(shown(drop, R.id.map_loading_progressbar));
        assertFalse(shown(drop, R.id.drop_button));

        // Fires the end of the load by hand, as Robolectric's WebView never does; this is what
        // hides the spinner and shows the drop button.
        shadowOf(map).getWebViewClient().onPageFinished(map, null);

        // GONE rather than merely invisible, so the spinner also gives up its space.
        assertEquals(View.GONE, drop.findViewById(R.id.map_loading_progressbar).getVisibility());
        assertTrue(shown(drop, R.id.drop_button));
        assertFalse(shown(drop, R.id.drop_title));
    }

    @Test
    public void rollEndsOnAZoneOfTheMap() throws Exception {
        Activity drop = openMap();
        MapBackgroundWebView map = drop.findViewById(R.id.activity_main_webview);

        // Clicked without idling, so the checks that follow see the state while the roll is still
        // animating.
        drop.findViewById(R.id.drop_button).performClick();

        assertTrue(shown(drop, R.id.drop_title));
        assertFalse(shown(drop, R.id.drop_button));
        assertFalse(shown(drop, R.id.share_button));
        // Map touches stay off until the roll ends.
        assertFalse(map.getTouchEnabled());

        // Runs the looper five seconds, past the end of the roll.
        AppHost.idle();

        assertTrue(ZONES.contains(title(drop)));
        assertTrue(shown(drop, R.id.drop_title));
        assertTrue(shown(drop, R.id.share_button));
        assertTrue(shown(drop, R.id.refresh_drop_button));
        assertTrue(map.getTouchEnabled());
        // Each event is matched as its whole logged line: the event name, then its parameters.
        assertTrue(AppHost.events().contains("execute_random_drop map_name=Green Island"));
    }

    @Test
    public void dragDrawsThePlanePathAndTapRemovesIt() throws Exception {
        Activity drop = openMap();
        MapBackgroundWebView map = drop.findViewById(R.id.activity_main_webview);
        // In this build the plane path is drawn in the accent colour; FortniteFlavourTest checks a
        // brush colour instead.
        int accent = drop.getColor(R.color.colorAccent);

        AppHost.drag(drop, 200, 600, 700, 400);

        assertTrue(map.isPlanePathDrawn());
        // The drag from (200, 600) to (700, 400) is extended to the view's edges, so for this
        // left-to-right line the ends lie at x 0 and at the full width.
        assertEquals(0, map.getPlaneStartPoint().getX());
        assertEquals(map.getWidth(), map.getPlaneEndPoint().getX());
        // Pixels are counted in what the web view itself draws, so the path must be painted on the
        // map view.
        assertTrue(AppHost.countPixels(map, accent) > 0);
        assertTrue(AppHost.events().contains("draw_plane_path"));

        // The same point twice is a tap, which removes the drawn path.
        AppHost.drag(drop, 500, 500, 500, 500);

        assertFalse(map.isPlanePathDrawn());
        assertEquals(0, AppHost.countPixels(map, accent));
        assertTrue(AppHost.events().contains("delete_plane_path"));
    }

    @Test
    public void pathFarFromEveryZoneRollsNothing() throws Exception {
        Activity drop = openMap();

        // A short diagonal near the top-left corner, from (20, 80) to (80, 20), whose extended
        // line passes no zone closely enough to roll it.
        AppHost.drag(drop, 20, 80, 80, 20);
        roll(drop);

        // With no zone in range there is a toast and an empty title, and the drop button and map
        // touches come back as they were before the roll.
        assertEquals("Drop zones out of plane range!", ShadowToast.getTextOfLatestToast());
        assertEquals("", title(drop));
        assertTrue(shown(drop, R.id.drop_button));
        assertTrue(((MapBackgroundWebView) drop.findViewById(R.id.activity_main_webview)).getTouchEnabled());
    }

    @Test
    public void pathRollsOnlyZonesInRangeWhileThePlaneFlies() throws Exception {
        Activity drop = openMap();
        MapBackgroundWebView map = drop.findViewById(R.id.activity_main_webview);
        PlaneMarkerView plane = drop.findViewById(R.id.plane_marker_view);

        // Through the Lighthouse, far from every other zone.
        AppHost.drag(drop, 750, 100, 900, 250);
        // Clicked without idling, so the plane can be checked at the start of its flight.
        drop.findViewById(R.id.drop_button).performClick();

        assertTrue(plane.isShown());
        // Before idling the marker sits at the start point's x; after the flight it is hidden at
        // the end point's x.
        assertEquals(map.getPlaneStartPoint().getX(), plane.getCurrentX());

        AppHost.idle();

        // Only the Lighthouse lies close to this path, so it is the only title the roll can give.
        assertEquals("Lighthouse", title(drop));
        assertFalse(plane.isShown());
        assertEquals(map.getPlaneEndPoint().getX(), plane.getCurrentX());
    }

    @Test
    public void shareSendsTheBadgeImageAndLink() throws Exception {
        Activity drop = openMap();
        // The share button is only shown once a roll has ended.
        roll(drop);

        drop.findViewById(R.id.share_button).performClick();

        // Share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(drop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is served by the app's FileProvider under this authority, and it must decode
        // as a bitmap.
        assertEquals("com.fenlavo.snool.droproulette.ShareFileProvider", image.getAuthority());
        try (InputStream in = drop.getContentResolver().openInputStream(image)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // The badge is written to images/image.png in the cache directory before it is shared.
        assertTrue(new File(drop.getCacheDir(), "images/image.png").length() > 0);

        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        String prefix = "http://share.example/skyland/GreenIsland/";
        assertTrue(link, link.startsWith(prefix));
        // The link ends in Base64 of a colon-separated text.
        String packed = new String(Base64.decode(link.substring(prefix.length()), Base64.DEFAULT));
        // The decoded text must be 1, the zone's index in ZONES, 10 and a number; for example, a
        // Lighthouse roll gives 1:1:10: followed by digits.
        assertTrue(packed, packed.matches("1:" + ZONES.indexOf(title(drop)) + ":10:\\d+"));
        assertTrue(AppHost.events().contains("share_drop_location map_name=Green Island"));
    }

    @Test
    public void upArrowClosesTheScreen() throws Exception {
        Activity drop = openMap();
        ViewGroup toolbar = drop.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, which is how the navigation icon is
        // reached; its click must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }

        assertTrue(drop.isFinishing());
    }
}
