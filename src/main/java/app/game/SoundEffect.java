/*
 * Plays one SoundPool sound once at full volume and the given rate, only while enabled is true,
 * which starts false.
 */
package app.game;

import android.media.SoundPool;

public final class SoundEffect {

    public final int soundId;
    public final SoundPool pool;
    public boolean enabled;

    public SoundEffect(SoundPool pool, int soundId) {
       this.soundId = soundId;
       this.pool = pool;
    }

    public final void play(float rate) {
        if(enabled) {
           pool.play(soundId, 1f, 1f, 0, 0, rate);
        }
    }
}
