package com.fenlavo.snool.droproulette.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlavo.snool.droproulette.models.MapModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules that the jobs rest on: the plane path's edges, distances, scaling and the map page. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void extendLineReachesTheEdgesAndStartsWhereTheDragStarts() {
        MapBackgroundWebView map = new MapBackgroundWebView(RuntimeEnvironment.getApplication());
        // Laid out as 1000 x 1000, so view pixels equal map units.
        map.layout(0, 0, 1000, 1000);
        // Drag from (sx, sy) to (ex, ey): the path runs from (startX, startY) to (endX, endY).
        int[][] cases = {
                {100, 400, 900, 600, 0, 375, 1000, 625},   // left to right
                {100, 800, 300, 900, 0, 750, 500, 1000},   // left to bottom
                {100, 300, 300, 100, 0, 400, 400, 0},      // left to top
                {900, 300, 700, 100, 1000, 400, 600, 0},   // right to top
                {700, 900, 900, 700, 600, 1000, 1000, 600}, // bottom to right
                {400, 900, 600, 100, 375, 1000, 625, 0},   // bottom to top
        };
        // For example, the drag (100,400) to (900,600) has slope 1/4. Extended, it meets x 0 at y
        // 375 and x 1000 at y 625.
        for (int[] c : cases) {
            for (boolean reversed : new boolean[]{false, true}) {
                // Each drag is also tried reversed. The path must then run the other way, starting
                // on the side where the drag began.
                int[] drag = reversed ? new int[]{c[2], c[3], c[0], c[1]} : c;
                map.startTouchX = drag[0];
                map.startTouchY = drag[1];
                map.currentTouchX = drag[2];
                map.currentTouchY = drag[3];
                map.extendLine(0, 0, 1000, 1000, drag[0], drag[1], drag[2], drag[3]);

                int[] expected = reversed ? new int[]{c[6], c[7], c[4], c[5]} : Arrays.copyOfRange(c, 4, 8);
                int[] actual = {map.getPlaneStartPoint().getX(), map.getPlaneStartPoint().getY(),
                        map.getPlaneEndPoint().getX(), map.getPlaneEndPoint().getY()};
                assertEquals(Arrays.toString(drag), Arrays.toString(expected), Arrays.toString(actual));
            }
        }
    }

    @Test
    public void mathHelperMeasuresDistances() {
        assertEquals(5, MathHelper.distance(new Vector2(0, 0), new Vector2(3, 4)));
        // The distance from a line is the same on both of its sides.
        assertEquals(3, MathHelper.lineToPointDistance2D(new Vector2(0, 0), new Vector2(10, 0), new Vector2(5, 3)));
        assertEquals(3, MathHelper.lineToPointDistance2D(new Vector2(0, 0), new Vector2(10, 0), new Vector2(5, -3)));
    }

    @Test
    public void calculateRatioScalesTheShorterSide() {
        // The ratio is the target over the shorter side whichever way round: 200 / min(48, 24) =
        // 8.33.
        assertEquals(200f / 24, DrawHelper.calculateRatio(48, 24, 200), 1e-4);
        assertEquals(200f / 24, DrawHelper.calculateRatio(24, 48, 200), 1e-4);
        // A zero-sized image gives a ratio of 1 rather than a division by zero.
        assertEquals(1f, DrawHelper.calculateRatio(0, 0, 60), 1e-4);
    }

    @Test
    public void mapPageShowsTheMapFile() {
        MapModel map = new MapModel();
        map.setMapFilename("desert.png");

        String html = new MapHtmlLoader(RuntimeEnvironment.getApplication()).getHtmlForMap(map);

        assertTrue(html.contains("<img src=\"file:///android_asset/desert.png\">"));
        // The [map_name] placeholder must not be left in the page.
        assertFalse(html.contains("[map_name]"));
    }
}
