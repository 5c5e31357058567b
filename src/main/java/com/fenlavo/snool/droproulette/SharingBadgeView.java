/*
 * Builds a card badge that shows a map name, a zone name, a timestamp, a message and a map image
 * with a location pin drawn over it. Both constructors inflate the same layout into this view and
 * look up its children. They then switch the pin overlay to a 200 scale size and rebuild its
 * bitmap. Callers fill the badge through the setters, in any order. setZone passes zone
 * coordinates to the overlay, which converts them from its logical map space to pixels.
 */
package com.fenlavo.snool.droproulette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavo.snool.droproulette.models.MapModel;
import com.fenlavo.snool.droproulette.models.ZoneModel;
import com.fenlavo.snool.droproulette.utilities.DropIconOverlayView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharingBadgeView extends ConstraintLayout {

    private static final String TAG = "SharingBadgeView";
    private final CardView rootCardView;
    private final TextView mapNameTextView;
    private final TextView zoneNameTextView;
    private final TextView timeTextView;
    private final TextView messageTitleView;
    private final TextView messageDescriptionView;
    private final ImageView mapImageView;
    private final DropIconOverlayView dropIconOverlayView;
    private int layoutId;

    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm z";
    /**
     * One formatter is shared by every instance, and it keeps the default locale read when the
     * class loads. The pattern gives day/month/year, 24-hour time and a time zone abbreviation.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

    public SharingBadgeView(Context context) {
        super(context);

        // The layout is attached with this view as its parent, so the findViewById lookups below
        // can only find children after this call.
        inflate(getContext(), getLayoutId(), this);

        rootCardView = findViewById(R.id.share_badge_cardview);
        mapNameTextView = findViewById(R.id.share_badge_map_name);
        zoneNameTextView = findViewById(R.id.share_badge_zone_name);
        timeTextView = findViewById(R.id.share_badge_timestamp);
        messageTitleView = findViewById(R.id.share_badge_message_title);
        messageDescriptionView = findViewById(R.id.share_badge_message_description);
        mapImageView = findViewById(R.id.share_badge_map_image);
        dropIconOverlayView = findViewById(R.id.share_badge_drop_icon_overlay);
        // The overlay already built its bitmap at the default size of 60 during its own init. The
        // scale size must be set first and updateBitmap called after it, or the larger icon is
        // never used.
        dropIconOverlayView.setScaleSize(200);
        dropIconOverlayView.updateBitmap();
    }

    /**
     * Runs the same inflation and setup as the one-argument constructor, for use when the badge is
     * created from XML attributes.
     */
    public SharingBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), getLayoutId(), this);

        rootCardView = findViewById(R.id.share_badge_cardview);
        mapNameTextView = findViewById(R.id.share_badge_map_name);
        zoneNameTextView = findViewById(R.id.share_badge_zone_name);
        timeTextView = findViewById(R.id.share_badge_timestamp);
        messageTitleView = findViewById(R.id.share_badge_message_title);
        messageDescriptionView = findViewById(R.id.share_badge_message_description);
        mapImageView = findViewById(R.id.share_badge_map_image);
        dropIconOverlayView = findViewById(R.id.share_badge_drop_icon_overlay);
        dropIconOverlayView.setScaleSize(200);
        dropIconOverlayView.updateBitmap();
    }

    public void setTimestamp(Date date) {
        timeTextView.setText(dateFormat.format(date));
    }

    public void setMessage(String title, String description) {
        messageTitleView.setText(title);
        Log.i(TAG, "setMessage: got this description: " + description);
        // The description is parsed as HTML, so markup such as bold tags shows as formatted text
        // rather than literal tags.
        messageDescriptionView.setText(Html.fromHtml(description));
    }

    public void setBackgroundColour(String colour){
        // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        rootCardView.setCardBackgroundColor(Color.parseColor(colour));
    }

    public void setMap(MapModel map) {
        mapNameTextView.setText(map.getName());
    }

    public void setZone(ZoneModel zone) {
        zoneNameTextView.setText(zone.getName());
        // The raw zone x and y go to the overlay, which scales them from its 1000 by 1000 logical
        // space to its current pixel size when it draws.
        dropIconOverlayView.setMarkerPos(zone.getX(), zone.getY());
    }

    public void setBackgroundImage(Bitmap bitmap) {
        mapImageView.setImageBitmap(bitmap);
    }

    /**
     * Both constructors inflate this layout, so every child id looked up there must exist in it.
     */
    public int getLayoutId() {
        return R.layout.share_badge_view;
    }
}
