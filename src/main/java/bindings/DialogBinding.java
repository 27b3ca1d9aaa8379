/*
 * Wraps an inflated dialog layout. inflate builds it from R.layout.dialog with kind 1, and the
 * constructor looks up the title itself, so a layout with no R.id.title gives a null title.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.welmenia.eataball.R;

/**
 * Views of a dialog layout: R.layout.dialog (title and message) or R.layout.help_dialog (message
 * only, no title).
 */
public final class DialogBinding {

    @NonNull
    public final ConstraintLayout root;
    public final TextView message;
    public final TextView title;
    public final int kind;

    public DialogBinding(@NonNull ConstraintLayout root, TextView message, int kind) {
        this.root = root;
        this.message = message;
        // findChildViewById searches only below root's children and returns null if root is not a
        // ViewGroup.
        this.title = (TextView) ViewBindings.findChildViewById(root, R.id.title);
        this.kind = kind;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add the root to a window or
        // view itself.
        View root = inflater.inflate(R.layout.dialog, null, false);
        return new DialogBinding((ConstraintLayout) root, (TextView) ViewBindings.findChildViewById(root, R.id.message), 1);
    }
}
