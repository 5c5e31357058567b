/*
 * Builds the page for a map by reading index.html from the app's assets and putting the map's
 * filename in place of every [map_name] placeholder.
 */
package com.fenlavo.snool.droproulette.utilities;

import android.content.Context;
import android.util.Log;

import com.fenlavo.snool.droproulette.models.MapModel;

import java.io.IOException;
import java.io.InputStream;

public class MapHtmlLoader {

    private static final String TAG = "MapHtmlLoader";
    private final Context context;

    public MapHtmlLoader(Context context) {
        this.context = context;
    }

    public String getHtmlForMap(MapModel map) {
        String html = null;
        try {
            html = loadFileFromAssets("index.html");
        } catch (IOException e) {
            // Asset read failures become unchecked exceptions, so callers such as loadMap declare
            // none.
            throw new RuntimeException(e);
        }
        Log.i(TAG, "getHtmlForMap: ");
        return html.replace("[map_name]", map.getMapFilename());
    }

    private String loadFileFromAssets(String filename) throws IOException {
        InputStream assetStream = context.getAssets().open(filename);
        // The buffer is sized from available() and filled by one read; the bytes are decoded with
        // the platform default charset.
        int size = assetStream.available();
        byte[] buffer = new byte[size];
        assetStream.read(buffer);
        assetStream.close();
        return new String(buffer);
    }
}
