package com.fenlavo.snool.droproulette;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher would, prints what its screen shows and writes it to
 * target/screen.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        System.out.print(AppHost.describe(activity));
        // The relative path resolves against the working directory, which under Maven is the
        // project folder holding target.
        AppHost.screenshot(activity, "target/screen.png");
        System.out.println("Screen written to target/screen.png");
    }
}
