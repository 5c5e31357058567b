// Stand-in for the Support Library's ChangeBounds: the framework's android.transition.ChangeBounds.
package android.support.transition;

public class ChangeBounds extends Transition {
    public ChangeBounds() {
        super(new android.transition.ChangeBounds());
    }
}
