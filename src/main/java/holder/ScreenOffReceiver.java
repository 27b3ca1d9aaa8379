package holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.host.Host;

import net.welmenia.eataball2.StartActivity;

/**
 * Pauses the running game when the screen goes off. kind and flags are kept as the activity passes
 * them; the receiver reads neither.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {

    public final StartActivity activity;
    public final int kind;
    public final int flags;

    public ScreenOffReceiver(StartActivity activity, int kind, int flags) {
        this.activity = activity;
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Host scene = activity.gameScene;
        // A null gameScene or any other action leaves the game as it is.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && scene != null) {
            // Pausing goes through the same path as the back key.
            scene.onBackKey();
        }
    }
}
