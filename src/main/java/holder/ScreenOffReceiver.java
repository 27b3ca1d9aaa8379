package holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.host.Host;

import net.welmenia.eataball2.StartActivity;

/**
 * Pauses the running game when the screen goes off.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {

    public final StartActivity activity;

    public ScreenOffReceiver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Host scene = activity.gameScene;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && scene != null) {
            scene.onBackKey();
        }
    }
}
