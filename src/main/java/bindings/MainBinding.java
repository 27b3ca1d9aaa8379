package bindings;

import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of R.layout.activity_main: the root layout, the GL view and the fragment container above it.
 */
public final class MainBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout backgroundLayout;
    public final FrameLayout fragmentContainer;
    public final GLSurfaceView glView;

    /**
     * contentLayout and backgroundLayout hold the same layout object, so a change made through one
     * shows through the other.
     */
    public MainBinding(ConstraintLayout root, ConstraintLayout layout, FrameLayout fragmentContainer, GLSurfaceView glView) {
        this.root = root;
        this.contentLayout = layout;
        this.backgroundLayout = layout;
        this.fragmentContainer = fragmentContainer;
        this.glView = glView;
    }
}
