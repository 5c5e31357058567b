/*
 * Builds a framed button that shows a map's name and logo from the map_button layout.
 */
package com.fenlavo.snool.droproulette.layouts;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavo.snool.droproulette.R;

public class MapButtonView extends FrameLayout {

    private String name;
    private String iconPath;

    /**
     * This constructor inflates nothing, so the view has no children and no name.
     */
    public MapButtonView(Context context) {
        super(context);
    }

    public MapButtonView(Context context, String mapName, int logoId) {
        super(context);

        inflate(getContext(), R.layout.map_button, this);

        name = mapName;

        TextView nameLabel = findViewById(R.id.map_name);
        ImageView logo = findViewById(R.id.map_logo);

        nameLabel.setText(mapName);
        // logoId must be a drawable resource id.
        logo.setImageResource(logoId);
    }
}
