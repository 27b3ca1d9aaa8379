package app.menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of a cascading menu popup its hover listener works on: the handler that runs delayed
 * hover actions and the menus shown, outermost first.
 */
public final class CascadingPopup {
    /**
     * Delayed hover actions run on this handler, so they run on its thread rather than inside the
     * hover callback.
     */
    public final Handler handler;
    /**
     * Starts empty; index 0 is the outermost menu shown.
     */
    public final List<ShownMenuInfo> showingMenus = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
