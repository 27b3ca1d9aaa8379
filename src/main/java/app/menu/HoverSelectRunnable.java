package app.menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * The delayed action of a hover over a menu item: closes the menu shown after the hovered one and
 * opens the item's submenu, if it has one and is enabled.
 */
public final class HoverSelectRunnable implements Runnable {
    public final Object owner;
    public final ShownMenuInfo nextMenu;
    public final MenuItem item;
    public final MenuBuilder menu;
    public final int kind;

    public HoverSelectRunnable(Object owner, ShownMenuInfo nextMenu, MenuItem item, MenuBuilder menu, int kind) {
        this.owner = owner;
        this.nextMenu = nextMenu;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Null means no menu follows the hovered one, so nothing is closed.
        if (nextMenu != null) {
            nextMenu.menu.close(false);
        }
        // Disabled items and items without a submenu only close the following menu.
        // FLAG_PERFORM_NO_CLOSE opens the submenu without closing the menus already shown.
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, MenuBuilder.FLAG_PERFORM_NO_CLOSE);
        }
    }
}
