// Stand-in for the Support Library's Transition: hands on to android.transition.
package android.support.transition;

import android.animation.TimeInterpolator;

public abstract class Transition {
    final android.transition.Transition transition;

    Transition(android.transition.Transition transition) {
        this.transition = transition;
    }

    public Transition setInterpolator(TimeInterpolator interpolator) {
        transition.setInterpolator(interpolator);
        return this;
    }

    public Transition setDuration(long duration) {
        transition.setDuration(duration);
        return this;
    }
}
