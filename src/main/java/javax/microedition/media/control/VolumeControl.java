package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * The volume of a player on a 0 to 100 scale, with mute kept separate from the level.
 */
public interface VolumeControl extends Control {
	/** @param level 0 to 100; returns the level set */
	int setLevel(int level);

	int getLevel();

	boolean isMuted();

	void setMute(boolean mute);
}
