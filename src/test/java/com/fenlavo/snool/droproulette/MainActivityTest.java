/*
 * Robolectric tests of the default build's launcher screen, which shows one button per map read
 * from game.json and opens the drop screen for a clicked map. The first two tests launch through
 * AppHost. The third builds the activity by hand so that its objectMapper field can be replaced
 * before onCreate runs, which makes the game file unreadable.
 */
package com.fenlavo.snool.droproulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenlavo.snool.droproulette.models.MapModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The default build: a game of two maps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsOneButtonPerMap() throws Exception {
        Activity main = AppHost.launch();

        ViewGroup mapList = main.findViewById(R.id.map_list);
        assertEquals(2, mapList.getChildCount());
        assertEquals("Green Island", ((TextView) mapList.getChildAt(0).findViewById(R.id.map_name)).getText().toString());
        assertEquals("Dry Desert", ((TextView) mapList.getChildAt(1).findViewById(R.id.map_name)).getText().toString());
        // The second map's logo view must be visible, and so must its parents.
        assertTrue(mapList.getChildAt(1).findViewById(R.id.map_logo).isShown());
    }

    @Test
    public void tapOnAMapOpensItsDropScreen() throws Exception {
        Activity main = AppHost.launch();

        ((ViewGroup) main.findViewById(R.id.map_list)).getChildAt(1).performClick();

        // The clicked map reaches DropActivity as a Serializable extra under mapModelKey.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dry Desert", ((MapModel) next.getSerializableExtra("mapModelKey")).getName());
        assertTrue(AppHost.events().contains("select_map map_name=Dry Desert"));
    }

    @Test
    public void unreadableGameFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // A mapper that wants a wrapped root cannot read game.json.
        controller.get().objectMapper = new ObjectMapper().enable(DeserializationFeature.UNWRAP_ROOT_VALUE);

        // setup runs create, start and resume with the replaced mapper, which fails on game.json's
        // root; the activity must then finish with an empty list.
        controller.setup();

        assertTrue(controller.get().isFinishing());
        assertEquals(0, ((ViewGroup) controller.get().findViewById(R.id.map_list)).getChildCount());
    }
}
