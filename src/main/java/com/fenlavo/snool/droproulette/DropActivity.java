/*
 * Shows one map in a web view, lets the user roll a random drop zone, and shares the result as an
 * image plus a link. onCreate reads the MapModel from the intent extras, wires the views and
 * copies every zone into processedZoneModels, whose raw coordinates also go to the web view and
 * the icon overlay. A drop click picks the candidate zones, either all of them or only those near
 * a drawn plane path, and executeRandomDrop runs a 2-second animator that flashes 100 random picks
 * and keeps the last one as selectedZone. During a roll the layout steps through three constraint
 * sets and map touch stays disabled until the roll ends.
 */
package com.fenlavo.snool.droproulette;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlavo.snool.droproulette.models.MapModel;
import com.fenlavo.snool.droproulette.models.ZoneModel;
import com.fenlavo.snool.droproulette.utilities.AnalyticsHelper;
import com.fenlavo.snool.droproulette.utilities.DropIconOverlayView;
import com.fenlavo.snool.droproulette.utilities.MapBackgroundWebView;
import com.fenlavo.snool.droproulette.utilities.MathHelper;
import com.fenlavo.snool.droproulette.utilities.PlaneMarkerView;
import com.fenlavo.snool.droproulette.utilities.Vector2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DropActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, before onCreate inflates any layout, so AppCompat can
        // load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = "DropActivity";
    /**
     * Bundle key under which createIntent stores the serialized MapModel and onCreate reads it
     * back; both sides must use this same key.
     */
    private static final String MAP_MODEL_EXTRA_KEY = "mapModelKey";

    private MapModel map;
    private MapBackgroundWebView mWebView;
    private DropIconOverlayView dropIconOverlay;
    private ConstraintLayout constraintLayout;
    /**
     * Zones exactly as the map lists them; the share link stores a position in this list, so its
     * order matters.
     */
    List<ZoneModel> zoneModels;
    private Toolbar toolbar;
    private ProgressBar loadingProgressBar;
    private AppCompatImageButton refreshDropButton;
    private AppCompatButton dropButton;
    private PlaneMarkerView planeMarkerView;
    private ImageView toolbarMapLogo;
    private AdView adView;
    private AppCompatButton shareButton;
    /**
     * Set only when a roll animation ends, so it stays null until the first roll finishes.
     */
    private Date lastRouletteTime;
    /**
     * The final pick of the latest roll, assigned as soon as the roll is prepared, before its
     * animation runs.
     */
    private ZoneModel selectedZone;

    /**
     * Builds the intent form that onCreate expects: the map goes in as a Serializable extra,
     * because onCreate reads getExtras() and casts the value without a null check.
     */
    public static Intent createIntent(Context context, MapModel map) {
        Intent dropActivityIntent = new Intent(context, DropActivity.class);
        Bundle extrasBundle = new Bundle();
        extrasBundle.putSerializable(MAP_MODEL_EXTRA_KEY, map);
        dropActivityIntent.putExtras(extrasBundle);
        return dropActivityIntent;
    }

    TextView dropLabel;

    /**
     * Copies of each zone, filled by constructMapLocations; these, not zoneModels, are the
     * candidates for a roll.
     */
    List<ZoneModel> processedZoneModels = new ArrayList<>();

    /**
     * Shared by every layout transition; each one clones a full layout into it before applying, so
     * no constraints carry over from the previous state.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    //region Lifecycle Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content View Setup
        setContentView(R.layout.activity_drop);

        //Toolbar Setup
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the Up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home,
        // which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Get references to views
        loadingProgressBar = findViewById(R.id.map_loading_progressbar);
        refreshDropButton = findViewById(R.id.refresh_drop_button);
        dropButton = findViewById(R.id.drop_button);
        constraintLayout = findViewById(R.id.main_layout);
        dropIconOverlay = findViewById(R.id.drop_icon_overlay);
        planeMarkerView = findViewById(R.id.plane_marker_view);
        adView = findViewById(R.id.adView);
        toolbarMapLogo = findViewById(R.id.map_toolbar_logo);
        shareButton = findViewById(R.id.share_button);

        // Setup AdMob advert
        MobileAds.initialize(this, getString(R.string.admob_sdk_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Get Map Model from Activity Args
        map = (MapModel) getIntent().getExtras().getSerializable(MAP_MODEL_EXTRA_KEY);

        // map came from the intent extras on the line above; an intent not built by createIntent
        // may carry no extras, and then that read fails.
        zoneModels = map.getZones();

        // Set Background Colour
        constraintLayout.getRootView().setBackgroundColor(Color.parseColor(map.getMapBackgroundColour()));

        //Toolbar title
        getSupportActionBar().setTitle(map.getName());

        // Drop Distance
        dropDistance = map.getDropDistance();

        // Toolbar Logo
        int toolbarMapLogoId = getResources().getIdentifier(map.getMapToolbarIconFilename(), "drawable", getPackageName());
        // The toolbar icon is looked up by its resource name from the map; getIdentifier returns 0
        // when no drawable has that name.
        toolbarMapLogo.setImageDrawable(ContextCompat.getDrawable(this, toolbarMapLogoId));

        // WebView
        int mapVectorId = getResources().getIdentifier(map.getMapVector(), "drawable", getPackageName());
        mWebView = findViewById(R.id.activity_main_webview);
        // Loading is asynchronous: when the map reports it has loaded, onLoadingFinished hides the
        // progress bar and makes the drop button visible.
        mWebView.loadMap(map);
        mWebView.setOnMapLoadedListener(new MapBackgroundWebView.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                onLoadingFinished();
            }
        });

        // The end-side share icon is attached only on Lollipop and later; earlier versions show
        // the button without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable shareIcon = getResources().getDrawable(R.drawable.ic_share );
            shareButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, shareIcon, null);
        }

        dropLabel = findViewById(R.id.drop_title);

        // One listener serves both the drop and the refresh button, so both start the same roll.
        View.OnClickListener dropClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Touch is switched off for the length of a roll, so taps during a roll return
                // here instead of starting a second one.
                if (!mWebView.getTouchEnabled()) {
                    return;  // If Touch is disabled, the button shouldn't be working.
                }

                //If the plane path is not drawn yet, find all of the possible zones to drop.
                List<ZoneModel> dropZones;
                // With a plane path only zones close enough to it qualify, otherwise every zone
                // does; for example, five zones with a path passing near two of them gives a
                // two-zone list.
                if (mWebView.isPlanePathDrawn()) {
                    dropZones = calculateZonesInDistance();
                } else {
                    dropZones = processedZoneModels;
                }

                // An empty list leaves touch enabled and only shows the toast, so the user can try
                // again at once.
                if (dropZones.size() > 0) {
                    mWebView.setTouchEnabled(false);
                    executeRandomDrop(dropZones);
                } else {
                    Toast dropOutOfRangeToast = Toast.makeText(getApplicationContext(), "Drop zones out of plane range!", Toast.LENGTH_SHORT);
                    dropOutOfRangeToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, mWebView.getTop());
                    dropOutOfRangeToast.show();
                }
                // The analytics event is logged on every enabled click, including the ones that
                // end in the out-of-range toast.
                Bundle params = new Bundle();
                params.putString(AnalyticsHelper.Param.MAP_NAME, map.getName());
                FirebaseAnalytics.getInstance(DropActivity.this).logEvent(AnalyticsHelper.Event.EXECUTE_RANDOM_DROP, params);
            }
        };

        dropButton.setOnClickListener(dropClickListener);
        refreshDropButton.setOnClickListener(dropClickListener);

        // Forces a redraw after every layout change so the overlay's drawing follows its new
        // bounds.
        dropIconOverlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                dropIconOverlay.invalidate();
            }
        });

        // Same redraw on layout change for the plane marker.
        planeMarkerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                planeMarkerView.invalidate();
            }
        });

        // The share reads selectedZone, whose name feeds the link, and lastRouletteTime, so it
        // relies on a roll having run first.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharingBadgeView sharingBadgeView = new SharingBadgeView(DropActivity.this);

                sharingBadgeView.setMap(map);
                sharingBadgeView.setZone(selectedZone);
                sharingBadgeView.setTimestamp(lastRouletteTime);
                sharingBadgeView.setBackgroundColour(map.getMapBackgroundColour());
                sharingBadgeView.setMessage(getString(R.string.app_pretty_title), selectRandomShareMessage());

                // Captures what the web view currently draws, for use as the badge background.
                Bitmap sharingBackgroundImage = captureWebView(mWebView);
                sharingBadgeView.setBackgroundImage(sharingBackgroundImage);

                // Fixed pixel size; it must be set before getBitmapFromNonRenderedView, which
                // measures and lays the view out from these layout params.
                sharingBadgeView.setLayoutParams(new ViewGroup.LayoutParams(260, 130));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Context context = DropActivity.this;

                File cachePath = new File(context.getCacheDir(), "images");
                // The boolean from mkdirs is ignored because it is also false when the directory
                // already exists; a real problem shows up as an IOException on the write below.
                cachePath.mkdirs();

                Bitmap badgeBitmap = getBitmapFromNonRenderedView(sharingBadgeView);
                try {
                    FileOutputStream outputStream = new FileOutputStream(cachePath + "/image.png"); // overwrites this image every time
                    // The quality argument has no effect for PNG, which is lossless.
                    badgeBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (IOException e) {
                    // On a write failure the share stops here: the user sees a toast, the
                    // exception goes to Crashlytics and no chooser opens.
                    Toast.makeText(context, "Problem while try to share.", Toast.LENGTH_SHORT).show();
                    Crashlytics.logException(e);
                    return;
                }
                // Rebuilds the same path that was just written, images/image.png under the cache
                // directory.
                File imagePath = new File(context.getCacheDir(), "images");
                File imageFile = new File(imagePath, "image.png");
                // The authority is the package name plus .ShareFileProvider;
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority is declared and its paths cover this file.
                String authority = String.format("%s.%s", context.getPackageName(), "ShareFileProvider");
                Uri contentUri = FileProvider.getUriForFile(context, authority, imageFile);

                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // The text extra carries a web link that encodes the selected zone and the current
                // time.
                shareIntent.putExtra(Intent.EXTRA_TEXT, generateWebVariantShareLink());

                // The analytics event below is logged as soon as the chooser is launched, whether
                // or not the user then picks a target.
                startActivity(Intent.createChooser(shareIntent, "Share using"));
                Bundle params = new Bundle();
                params.putString(AnalyticsHelper.Param.MAP_NAME, map.getName());
                FirebaseAnalytics.getInstance(DropActivity.this).logEvent(AnalyticsHelper.Event.SHARE_DROP_LOCATION, params);

            }
        });

        constructMapLocations();
    }

    /**
     * Packs the position of selectedZone in zoneModels and the current time in milliseconds into a
     * colon-separated string, Base64-encodes it and appends it to a path built from the lowercased
     * game name and the map name with spaces removed; for example, zone index 3 at time 1000 gives
     * 1:3:10:1000 before encoding.
     */
    private String generateWebVariantShareLink() {
        String packedString = "1:" + findZoneIndexByName(selectedZone.getName()) + ":10:" + new Date().getTime();
        String encodedString = Base64.encodeToString(packedString.getBytes(), Base64.DEFAULT);
        String gameSlug = getResources().getString(R.string.game_name).toLowerCase();
        String mapSlug = map.getName().replace(" ", "");

        return "http://share.example/" + gameSlug + "/" + mapSlug + "/" + encodedString;
    }

    /**
     * Picks one share message uniformly from the string array; an empty array would make nextInt
     * throw IllegalArgumentException.
     */
    private String selectRandomShareMessage() {
        List<String> messagesArray = Arrays.asList(getResources().getStringArray(R.array.share_promotional_messages));
        Random random = new Random();
        int randomIndex = random.nextInt(messagesArray.size());
        return messagesArray.get(randomIndex);
    }

    /**
     * Renders a view that was never attached to a window: it is measured and laid out at its
     * layout-params size, then its background (or transparent) and its content are drawn into a
     * new ARGB bitmap of the measured size, so getLayoutParams must be non-null.
     */
    public static Bitmap getBitmapFromNonRenderedView(View view) {
        view.measure(view.getLayoutParams().width, view.getLayoutParams().height);
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);

        view.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.TRANSPARENT);

        view.buildDrawingCache();
        view.draw(canvas);

        return bmp;
    }

    /**
     * Draws the web view into a new ARGB bitmap of its measured size; the view must already be
     * measured, since a zero width or height makes createBitmap throw.
     */
    public static Bitmap captureWebView(WebView webView){
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();

        Bitmap  bitmap  = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas   canvas = new Canvas(bitmap);
        Paint    paint  = new Paint();

        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
        webView.draw(canvas);

        return bitmap;
    }

    /**
     * Called when the roll animator starts: applies the mid-roll layout, animating the bounds over
     * 200 ms with an anticipate-overshoot curve.
     */
    private void onRollStarted() {
        constraintSet.clone(this, R.layout.activity_drop_mid);
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(200);

        TransitionManager.beginDelayedTransition(constraintLayout, transition);
        constraintSet.applyTo(constraintLayout);

    }

    /**
     * Reapplies the starting activity_drop constraints with the same 200 ms bounds transition.
     */
    private void onRetryDrop() {
        constraintSet.clone(this, R.layout.activity_drop);

        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(200);

        TransitionManager.beginDelayedTransition(constraintLayout, transition);
        constraintSet.applyTo(constraintLayout);
    }


    /**
     * Upper limit, read from the map in onCreate, for a zone's distance from the plane line, which
     * is measured using scaled zone positions.
     */
    private int dropDistance;

    /**
     * Kept in a field so the current roll's animator outlives executeRandomDrop; each new roll
     * replaces it.
     */
    private ValueAnimator mapDropIconValueAnimator;

    //endregion

    //region Map Interaction
    private void onLoadingFinished() {
        loadingProgressBar.setVisibility(View.GONE);
        dropButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each call appends another copy of every zone to processedZoneModels and adds the points to
     * both views again, so it runs once, from onCreate. Points go in as raw map coordinates;
     * scaling happens only in calculateZonesInDistance.
     */
    private void constructMapLocations() {
        for (ZoneModel zoneModel : zoneModels) {
            Vector2 location = new Vector2(zoneModel.getX(), zoneModel.getY());
            // Process location and put that into the list.
            processedZoneModels.add(new ZoneModel(zoneModel.getName(), zoneModel.getX(), zoneModel.getY()));
            mWebView.addPoint(location);
            dropIconOverlay.addPoint(location);
        }

        // Triggers a redraw so the web view shows the points just added.
        mWebView.invalidate();
    }

    /**
     * dropZones must be non-empty, which the click handler checks first, otherwise nextInt throws.
     */
    private void executeRandomDrop(List<ZoneModel> dropZones) {
        Vector2 planeStartPoint = mWebView.getPlaneStartPoint();
        Vector2 planeEndPoint = mWebView.getPlaneEndPoint();

        // The roll is a strip of 100 frames: frame i shows entry i, picked uniformly with
        // replacement from dropZones, so one zone can appear many times.
        List<ZoneModel> rouletteZones = new ArrayList<>(100);

        int[] rouletteValuesArray = new int[100];

        Random random = new Random();

        for (int i = 0; i < 100; i++) {

            rouletteZones.add(dropZones.get(random.nextInt(dropZones.size())));

            // The animator's values are just the frame indices 0 to 99.
            rouletteValuesArray[i] = i;
        }

        // Handle last zone model (final zone)
        selectedZone = rouletteZones.get(rouletteZones.size() - 1);

        // The animator's last value is 99, so the label and marker stop on rouletteZones[99], the
        // same zone already stored in selectedZone.
        mapDropIconValueAnimator = ValueAnimator.ofInt(rouletteValuesArray);
        mapDropIconValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update shows the zone for the current frame; 100 frames over 2000 ms gives
                // about 20 ms per frame, and frames can be skipped when drawing falls behind.
                int rouletteIndex = (Integer) animation.getAnimatedValue();
                ZoneModel currentZone = rouletteZones.get(rouletteIndex);
                dropLabel.setText(currentZone.name);

                dropIconOverlay.setMarkerPos(currentZone.x, currentZone.y);
                dropIconOverlay.invalidate();
            }
        });
        mapDropIconValueAnimator.setDuration(2000);

        mapDropIconValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onRollStarted switches to the mid-roll layout, and onLocationSelected at the end
                // applies the end layout and turns touch back on.
                onRollStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onLocationSelected();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The plane marker flies only when a path has been drawn; without one, only the zone
        // roulette runs.
        if (mWebView.isPlanePathDrawn()) {

            // atan2 gets the x difference first, so the angle is measured from the vertical axis;
            // start (100, 0) and end (0, 0) give 90 degrees and a bearing of -90.
            double angle = Math.atan2(planeStartPoint.getX() - planeEndPoint.getX(),
                    planeStartPoint.getY() - planeEndPoint.getY()) * (180 / Math.PI);

            planeMarkerView.setVisibility(View.VISIBLE);
            planeMarkerView.setBearing(-(float) angle);
            int[] xy = new int[2];
            mWebView.getLocationInWindow(xy);
            int leftXPos = xy[0];
            int topYPos = xy[1];

            // Two animators move currentX and currentY from start to end with the same duration
            // and default curve, so the marker travels in a straight line and in step with the
            // roulette.
            ObjectAnimator markerHorizontalAnimation = ObjectAnimator.ofFloat(planeMarkerView, "currentX", planeStartPoint.getX(), planeEndPoint.getX());
            ObjectAnimator markerVerticalAnimation = ObjectAnimator.ofFloat(planeMarkerView, "currentY", planeStartPoint.getY(), planeEndPoint.getY());

            // Only the horizontal animator redraws and hides the marker; because both share a
            // duration, its updates also show the vertical change.
            markerHorizontalAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    planeMarkerView.invalidate();
                }
            });
            markerHorizontalAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hides the marker once it reaches the end point.
                    planeMarkerView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            markerHorizontalAnimation.setDuration(2000);
            markerVerticalAnimation.setDuration(2000);

            markerHorizontalAnimation.start();
            markerVerticalAnimation.start();
        }

        // Started last with the same 2000 ms duration as the marker animators, so the plane and
        // the roulette end together.
        mapDropIconValueAnimator.start();
    }

    /**
     * Each zone position is multiplied by the web view's scale ratios and truncated to int before
     * it is measured against the plane points; for example, x 200 with ratio 1.5 becomes 300. A
     * zone qualifies only when its distance to the plane line, from MathHelper, is strictly below
     * dropDistance, so a zone exactly at the limit is left out.
     */
    private ArrayList<ZoneModel> calculateZonesInDistance() {
        Vector2 planeStartPoint = mWebView.getPlaneStartPoint();
        Vector2 planeEndPoint = mWebView.getPlaneEndPoint();
        ArrayList<ZoneModel> validDropZones = new ArrayList<>();
        for (ZoneModel zoneModel : processedZoneModels) {
            Vector2 zoneLocation = new Vector2((int) (zoneModel.getX() * mWebView.getScaleRatioX()), (int) (zoneModel.getY() * mWebView.getScaleRatioY()));
            double distance = MathHelper.lineToPointDistance2D(planeStartPoint, planeEndPoint, zoneLocation);

            if (distance < dropDistance) {
                validDropZones.add(zoneModel);
            }
        }

        return validDropZones;
    }

    /**
     * Runs when the roll animator ends: applies the end layout, gives touch back to the map and
     * records lastRouletteTime for the share badge.
     */
    private void onLocationSelected() {
        constraintSet.clone(this, R.layout.activity_drop_end);
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(200);

        TransitionManager.beginDelayedTransition(constraintLayout, transition);
        constraintSet.applyTo(constraintLayout);

        mWebView.setTouchEnabled(true);

        lastRouletteTime = new Date();
    }

    //endregion

    //region Utility Methods
    private ZoneModel getSelectedZone() {
        return zoneModels.get(zoneModels.size() - 1);
    }

    /**
     * Returns the position in zoneModels of the first zone whose name matches exactly, case
     * included.
     */
    private int findZoneIndexByName(String query) {
        return zoneModels.indexOf(findZoneByName(query));
    }

    private ZoneModel findZoneByName(String zoneName) {

        for (ZoneModel zone : zoneModels) {
            if (zone.getName().equals(zoneName)) {
                return zone;
            }
        }

        // A name with no match ends in this exception rather than an index of -1.
        throw new RuntimeException("Unable to find zone for 'zoneName'");
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Home/Up button closes this screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Closes this screen; the call still goes on to super, whose result is returned.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
