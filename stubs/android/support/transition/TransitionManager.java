// Stand-in for the Support Library's TransitionManager: hands on to android.transition.
package android.support.transition;

import android.view.ViewGroup;

public class TransitionManager {
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        android.transition.TransitionManager.beginDelayedTransition(sceneRoot, transition.transition);
    }
}
