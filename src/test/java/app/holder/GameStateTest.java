/*
 * Checks three separate uses of CallbackHolder, each chosen by the constructor called. The uses
 * are parsing and printing consent codes, passing menu callbacks on to an ActionMenuView or to a
 * Toolbar's menu providers, and wrapping a ContentInfo so its parts can be read back. Each test
 * builds a holder, drives it once and compares what comes out with what went in.
 */
package app.holder;

import static org.junit.Assert.*;

import android.content.ClipData;
import android.view.ContentInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;

import app.measurement.service.ConsentSource;
import app.measurement.service.ConsentType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    @Test
    public void consentStringParsesAndPrintsBack() {
        // A fully marked string survives a parse-and-print round trip unchanged.
        assertEquals("123", CallbackHolder.fromString("123").toString());
        // Unknown codes read as UNSET; unmarked input gives an empty map.
        assertEquals("120", CallbackHolder.fromString("12x").toString());
        // By these expectations, printed output starts with 1 and then holds one code per slot, so
        // an empty map prints as 100.
        assertEquals("100", CallbackHolder.fromString("023").toString());

        // Casting null to Object selects which overloaded constructor runs.
        CallbackHolder consent = new CallbackHolder((Object) null);
        consent.putStatus(ConsentType.AD_STORAGE, ConsentSource.MANIFEST);
        consent.putStatusFromCode(ConsentType.ANALYTICS_STORAGE, -30);
        // MANIFEST lands as 3 in the AD_STORAGE slot and code -30 as 1 in the ANALYTICS_STORAGE
        // slot, giving 131.
        assertEquals("131", consent.toString());
    }

    @Test
    public void menuCallbacksReachListeners() {
        List<Object> heard = new ArrayList<>();
        ActionMenuView menuView = new ActionMenuView(RuntimeEnvironment.getApplication());
        // The listener records each item it receives, so heard shows whether the holder's call got
        // through.
        menuView.setOnMenuItemClickListener(item -> heard.add(item));
        MenuBuilder menu = (MenuBuilder) menuView.getMenu();
        MenuItem item = menu.add("Share");
        // A holder built on the ActionMenuView must report the selection as handled and pass the
        // same item to the click listener.
        assertTrue(new CallbackHolder(3, menuView).onMenuItemSelected(menu, item));
        assertEquals(item, heard.get(0));

        Toolbar toolbar = new Toolbar(RuntimeEnvironment.getApplication());
        // Only onPrepareMenu records anything, so the second entry of heard can come only from the
        // mode-change call.
        toolbar.addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu m, MenuInflater inflater) {
            }

            @Override
            public void onPrepareMenu(Menu m) {
                heard.add(m);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem i) {
                return false;
            }
        });
        // A mode change through a holder built on the toolbar must reach its menu providers'
        // onPrepareMenu with the same menu.
        new CallbackHolder(0, toolbar).onMenuModeChange(menu);
        assertEquals(menu, heard.get(1));
    }

    @Test
    public void contentInfoIsWrappedAndReadBack() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        CallbackHolder payload = new CallbackHolder(info);
        // The getters return the wrapped object's own clip, source and flags.
        assertSame(clip, payload.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, payload.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, payload.getFlags());
        assertSame(info, payload.getContentInfo());
        // toString wraps the ContentInfo's own string in ContentInfoCompat{...}.
        assertEquals("ContentInfoCompat{" + info + "}", payload.toString());
    }
}
