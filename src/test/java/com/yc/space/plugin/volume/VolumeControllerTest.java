/*
 * Checks that VolumeController levels, from 0 to 100, set the music stream and that mute keeps the
 * level for unmuting.
 */
package com.yc.space.plugin.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import com.yc.space.core.AppHarness;

import org.junit.Test;

public class VolumeControllerTest extends AppHarness {

	@Test
	public void levelsAndMuteActOnTheMusicStream() {
		AudioManager audio = activity.getAudioManager();
		VolumeController volume = new VolumeController();
		// The level snaps to a stream step and is read back from it: 50 sets step 7, which reports
		// as 46.
		assertEquals(46, volume.setLevel(50));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(46, volume.getLevel());
		// 95 lands on the top step and reads 100; -5 clamps to 0, which counts as muted.
		assertEquals(100, volume.setLevel(95));
		assertEquals(100, volume.getLevel());
		assertEquals(0, volume.setLevel(-5));
		assertTrue(volume.isMuted());
		volume.setLevel(50);
		volume.setMute(true);
		assertTrue(volume.isMuted());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		volume.setMute(false);
		assertFalse(volume.isMuted());
		assertEquals(46, volume.getLevel());
	}
}
