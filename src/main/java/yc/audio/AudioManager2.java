/*
 * Plays the game's looping music and its numbered sound effects from assets named sound/NAME.wav.
 * playMusic creates the music player lazily, and stopMusic releases it fully, so the next
 * playMusic prepares a new one. Effects keeps one SoundPool and caches the loaded sound of each
 * id. soundEnabled gates only the effects.
 */
package yc.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.yc.space.core.AppContext;

import java.io.IOException;
import java.util.Hashtable;

/** The game's music (a looping asset through MediaPlayer) and its sound effects (SoundPool). */
public final class AudioManager2 {
    /**
     * Becomes true after a playMusic that starts and false after stopMusic; a missing music asset
     * leaves it unchanged.
     */
    public static boolean musicOn;
    public static final Effects sfx = new Effects();
    /**
     * Checked only by Effects.play; the music ignores it.
     */
    private static boolean soundEnabled = true;
    private static MediaPlayer player;

    private static AssetFileDescriptor openSound(final String name) throws IOException {
        final AssetManager assets = AppContext.getInstance().getHost().getAssets();
        return assets.openFd("sound/" + name + ".wav");
    }

    public static synchronized void playMusic() {
        if (AudioManager2.player == null) {
            final MediaPlayer music = new MediaPlayer();
            try (AssetFileDescriptor afd = openSound("music")) {
                music.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                music.setLooping(true);
                music.prepare();
            }
            catch (IOException e) {
                // On failure the new player is released and the player field stays null, so a
                // later call tries again.
                Log.w("AudioManager2", "No music", e);
                music.release();
                return;
            }
            AudioManager2.player = music;
        }
        AudioManager2.player.start();
        AudioManager2.musicOn = true;
    }

    public static synchronized void stopMusic() {
        if (AudioManager2.player != null) {
            AudioManager2.player.stop();
            AudioManager2.player.release();
            AudioManager2.player = null;
        }
        AudioManager2.musicOn = false;
    }

    public static void setSoundEnabled(final boolean on) {
        AudioManager2.soundEnabled = on;
    }

    public static final class Effects {
        private SoundPool pool;
        private final Hashtable<Integer, Integer> sounds = new Hashtable<Integer, Integer>();

        /** Plays the asset sound/ID.wav while sound is on; a sound plays once it has loaded. */
        public synchronized void play(final int id) {
            if (!AudioManager2.soundEnabled) {
                return;
            }
            if (this.pool == null) {
                // At most four effects sound at once.
                this.pool = new SoundPool.Builder().setMaxStreams(4).build();
            }
            Integer sound = this.sounds.get(id);
            if (sound == null) {
                try (AssetFileDescriptor afd = openSound(String.valueOf(id))) {
                    // The returned id is cached at once, so each asset is loaded only once for the
                    // life of the pool.
                    sound = this.pool.load(afd, 1);
                }
                catch (IOException e) {
                    Log.w("AudioManager2", "No sound " + id, e);
                    return;
                }
                this.sounds.put(id, sound);
            }
            // Full volume on both channels, priority 0, no loop, normal rate.
            this.pool.play(sound, 1f, 1f, 0, 0, 1f);
        }
    }
}
