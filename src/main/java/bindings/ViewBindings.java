package bindings;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the children of a layout root, as the view bindings do; null when absent.
 */
public final class ViewBindings {

    public static View findChildViewById(View root, int id) {
        // A root that is not a ViewGroup has no children to search.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child's whole subtree is searched, but the root itself is never matched. The
            // first match in child order wins.
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
