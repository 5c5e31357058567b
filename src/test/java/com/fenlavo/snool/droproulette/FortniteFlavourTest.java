/*
 * Robolectric tests run against the fortniteFlavour build, whose launcher screen passes straight
 * on to the drop screen. The path test looks for pixels of a fixed orange brush colour in what the
 * web view draws, checks that none use the accent colour, and then checks that a tap clears them.
 */
package com.fenlavo.snool.droproulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fortniteFlavour build: a game of one map, and a brush in place of the dashed path. */
@RunWith(RobolectricTestRunner.class)
public class FortniteFlavourTest {

    @Test
    public void singleMapOpensItsDropScreenAtOnce() throws Exception {
        // launch follows the finishing launcher screen to the activity it started, so a
        // DropActivity here means the launcher passed straight through.
        Activity drop = AppHost.launch();

        assertTrue(drop instanceof DropActivity);
        assertEquals("Storm Isle", drop.getActionBar().getTitle());
    }

    @Test
    public void pathIsStampedWithTheBrush() throws Exception {
        Activity drop = AppHost.launch();
        int brush = 0xFFFF9800;

        AppHost.drag(drop, 200, 600, 700, 400);

        assertTrue(AppHost.countPixels(drop.findViewById(R.id.activity_main_webview), brush) > 0);
        assertEquals(0, AppHost.countPixels(drop.findViewById(R.id.activity_main_webview), drop.getColor(R.color.colorAccent)));

        AppHost.drag(drop, 500, 500, 500, 500);

        assertEquals(0, AppHost.countPixels(drop.findViewById(R.id.activity_main_webview), brush));
    }
}
