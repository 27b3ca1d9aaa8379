/*
 * Wraps a MediaPlayer for one asset track; the player is prepared in the constructor, which throws
 * RuntimeException if loading fails. The prepared flag tracks whether the player must be prepared
 * again before start: stop and track completion clear it, and resume prepares when it is false.
 * paused makes stop rewind instead of stopping, and resume does nothing until playAllowed is set.
 */
package app.game;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {

    public final MediaPlayer player;
    public boolean paused, prepared;
    public boolean playAllowed;

    public MusicPlayer(AssetFileDescriptor afd) {

        player = new MediaPlayer();
        
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            prepared = true;
            player.setOnCompletionListener(this);
        } catch(Exception e) {
            throw new RuntimeException("Couldn't load music");
        }        
    }
    
    public final void pause() {
        MediaPlayer player = this.player;
        if(!player.isPlaying()) { 
            return; 
        }

        player.pause();
        paused = true;
    }
    
    public final void resume() {
        MediaPlayer player = this.player;
        
        if(!playAllowed) { return; }
        if(player.isPlaying()) { return; }

        try {
            synchronized(this) {
                if(!prepared) {
                    player.prepare();
                }

                if(paused) {
                    paused = false;
                }
                
                player.start();                
            }
        } catch(IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    public final void stop() {
        // After a pause the player is still prepared, so stop only rewinds and keeps prepared
        // true; paused stays set until the next resume.
        if(paused) {
            this.player.seekTo(0);
            return;
        }

        this.player.stop();

        synchronized(this) {
            prepared = false;
        }
    }

    @Override
    public final void onCompletion(MediaPlayer completedPlayer) {
        // Playback finished; the player is stopped, so the next play prepares again before starting.
        completedPlayer.stop();
        synchronized(this) {
            prepared = false;
        }
    }

}
