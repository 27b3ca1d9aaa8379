/*
 * Builds one SoundPool capped at 16 simultaneous streams and loads raw sound resources into it as
 * SoundEffect handles; music instead comes from asset file descriptors wrapped in MusicPlayer.
 */
package app.game;

import android.app.Activity;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Loads the game's sound effects into one SoundPool and its music tracks from the assets.
 */
public final class SoundLoader {

    public final Activity activity;
    public final SoundPool soundPool;

    public SoundLoader(Activity activity) {
        this.activity = activity;
        this.soundPool = new SoundPool.Builder().setMaxStreams(16).build();
    }

    public final SoundEffect loadSound(int rawId) {
        return new SoundEffect(soundPool, soundPool.load(activity, rawId, 1));
    }

    public final MusicPlayer loadMusic(String assetPath) {
        try {
            return new MusicPlayer(activity.getAssets().openFd(assetPath));
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers need no try
            // block.
            throw new RuntimeException("Couldn't load music", e);
        }
    }
}
