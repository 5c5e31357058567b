package com.fenlavo.snool.droproulette;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: Robolectric's WebView never takes its frame, so it stays 0 x 0, is never drawn
 * and gets no touches. This lets View.setFrame run and turns willNotDraw off, as the real engine
 * does.
 */
@Implements(WebView.class)
public class ShadowFramedWebView extends ShadowWebView {
    @RealObject
    private WebView realWebView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        // With willNotDraw on, a parent drawing its children skips this view's onDraw, and nothing
        // drawn on the map would appear.
        realWebView.setWillNotDraw(false);
        // @Direct runs View's own setFrame past the shadow, so the real bounds are set.
        return reflector(ViewFrame.class, realWebView).setFrame(left, top, right, bottom);
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
