package app.game;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import net.welmenia.eataball.R;

/** Takes the overlay fragment (Info or Prefs) out of the fragment container, on the UI thread. */
public final class RemoveOverlayRunnable implements Runnable {
    public final int kind;
    public final FragmentManager fragmentManager;

    public RemoveOverlayRunnable(int kind, FragmentManager fragmentManager) {
        this.kind = kind;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void run() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        // An empty container is left as it is.
        if (fragment != null) {
            // Allowing state loss lets the removal run even after the activity saved its state;
            // the removal is then not part of the saved state.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
