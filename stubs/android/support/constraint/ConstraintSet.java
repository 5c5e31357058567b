// Stand-in for the Support Library's ConstraintSet: records the layout params and visibility of
// each view with an id in a layout, and gives them to the views with the same ids.
package android.support.constraint;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ConstraintSet {
    private final SparseArray<ViewGroup.LayoutParams> layoutParams = new SparseArray<>();
    private final SparseIntArray visibilities = new SparseIntArray();

    public void clone(Context context, int layoutId) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        layoutParams.clear();
        visibilities.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Children without an id are skipped here; the real ConstraintSet throws for them.
            if (child.getId() != View.NO_ID) {
                layoutParams.put(child.getId(), child.getLayoutParams());
                visibilities.put(child.getId(), child.getVisibility());
            }
        }
    }

    public void applyTo(ConstraintLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            ViewGroup.LayoutParams params = layoutParams.get(child.getId());
            if (params != null) {
                child.setLayoutParams(params);
                child.setVisibility(visibilities.get(child.getId()));
            }
        }
    }
}
