/*
 * Entry screen that reads the game definition from a raw JSON resource and either goes straight to
 * the drop screen or lists one button per map. onCreate calls loadGameModels, which parses the
 * resource with Jackson into a GameModel, and any failure closes the activity. With fewer than two
 * maps it opens DropActivity for the single map, if there is one; otherwise each map gets a
 * MapButtonView that logs an analytics event and opens DropActivity with that map.
 */
package com.fenlavo.snool.droproulette;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlavo.snool.droproulette.layouts.MapButtonView;
import com.fenlavo.snool.droproulette.models.GameModel;
import com.fenlavo.snool.droproulette.models.MapModel;
import com.fenlavo.snool.droproulette.utilities.AnalyticsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    final String TAG = "MainActivity";

    List<MapButtonView> mapButtonViews;

    /**
     * One Jackson mapper for this activity, used by loadGameModels.
     */
    ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayoutCompat mapListContainer = findViewById(R.id.map_list);

        GameModel game;
        // Any exception while loading, including the RuntimeException thrown by loadGameModels,
        // ends the activity before any button is added.
        try {
            game = loadGameModels();
        } catch (Exception ex) {
            // ToDo: Add message to show? Idea: splash screen (missing resources)
            finish();
            return;
        }

        Log.i(TAG, "Map Size: " + game.getMaps().size());

        // If only one map, just load that instead.
        if (game.getMaps().size() < 2) {
            // With exactly one map the loop runs once, starts DropActivity and finishes this
            // screen, so Back does not return here; with zero maps nothing starts and the list
            // stays empty.
            for (final MapModel map : game.getMaps()) {
                Intent dropActivityIntent = DropActivity.createIntent(this, map);
                startActivity(dropActivityIntent);
                finish();
            }
        } else {
            for (final MapModel map : game.getMaps()) {
                // Each logo is looked up by drawable name; getIdentifier gives 0 when no drawable
                // matches.
                int logoResourceID = getResources().getIdentifier(map.getLogo(), "drawable", getPackageName());
                MapButtonView button = new MapButtonView(getApplicationContext(), map.getName(), logoResourceID);
                // Each listener captures its own final map, so a click opens the map shown on that
                // button.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle params = new Bundle();
                        params.putString(AnalyticsHelper.Param.MAP_NAME, map.getName());
                        FirebaseAnalytics.getInstance(MainActivity.this).logEvent(AnalyticsHelper.Event.SELECT_MAP, params);
                        startActivity(DropActivity.createIntent(MainActivity.this, map));
                    }
                });
                mapListContainer.addView(button);
            }
        }
    }

    /**
     * Loads the game models from the game.json file in the raw resources directory.
     * @return The GameModel instance
     * @throws RuntimeException when a IOException occurs when reading the game.json resource.
     */
    private GameModel loadGameModels() throws RuntimeException {
        // Load Map Model From JSON
        InputStream inMapStream = getResources().openRawResource(R.raw.game);
        BufferedReader mapReader = new BufferedReader(new InputStreamReader(inMapStream));

        GameModel gameModel;

        try {
            gameModel = objectMapper.readValue(mapReader, GameModel.class);
        }
        catch (IOException ex) {
            Log.e(TAG, "onCreate: Exception while attempting to set game.", ex);
            Crashlytics.log("Exception while loading map list");
            Crashlytics.logException(ex);
            throw new RuntimeException(ex);
        }

        return gameModel;
    }
}
