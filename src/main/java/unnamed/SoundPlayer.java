/*
 * Keeps at most one MIDI player behind an on/off flag. playMusic closes any current player before
 * loading the resource, sets the volume from GameManager, and starts the new player. Turning sound
 * off closes the player. Load or playback errors are printed and leave no player.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 播放 MIDI 音乐，关闭声音时不播放
 */
public final class SoundPlayer {
    private boolean enabled;
    /**
     * Null when nothing is playing; the test classes read this field to tell whether music runs.
     */
    private Player player;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopMusic();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param name  资源名
     * @param loops 播放次数，-1 为循环播放
     */
    public synchronized void playMusic(String name, int loops) {
        if (!enabled) {
            return;
        }
        // Closing the previous player first means starting new music never leaves an old one open.
        stopMusic();
        try {
            InputStream in = getClass().getResourceAsStream(name);
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(GameManager.getInstance().getVolume());
            }
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            System.out.println("play " + name + ": " + e);
            // Clears a player that was created but failed later, so stopMusic does not touch it.
            player = null;
        }
    }

    public synchronized void stopMusic() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    public void close() {
        stopMusic();
    }
}
