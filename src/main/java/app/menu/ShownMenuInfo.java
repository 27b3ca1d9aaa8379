package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * One menu a cascading popup shows.
 */
public final class ShownMenuInfo {
    /**
     * The hover runnable closes this menu by calling close(false) on it.
     */
    public final MenuBuilder menu;

    public ShownMenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
