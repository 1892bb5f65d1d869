package com.yc.space.plugin.volume;

import android.media.AudioManager;
import android.util.Log;

import com.yc.space.core.AppContext;
import com.yc.space.core.device.NativeDevice;

import javax.microedition.media.control.VolumeControl;

public final class VolumeController implements VolumeControl {

	private AudioManager audioManager = AppContext.getInstance().getHost().getAudioManager();
	private int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	/**
	 * The J2ME levels in one stream step: with maxVolume 15 the step is 100/15 = 6.67.
	 */
	private float volumeStep = 100f / maxVolume;	
	
	public VolumeController(){
		Log.d("Volume", "MaxVolume is " + maxVolume);
	}
	
	/**
	 * In J2ME spec. The volume is setup to 0-100 level.
	 * @param javaVolumeLevel 0-100
	 */
	@Override
	public final int setLevel(int javaVolumeLevel) {	
		if(javaVolumeLevel < 0)
			javaVolumeLevel = 0;
		int volume = (int) (javaVolumeLevel/volumeStep);
		// Levels of 95 and above always give maxVolume.
		if(volume > maxVolume || javaVolumeLevel >= 95)
			volume = maxVolume;
		NativeDevice.setVolume(volume);
		Log.d("Volume", "Volume is set to " + javaVolumeLevel);
		return (int) (volume * volumeStep);
	}

	@Override
	public final int getLevel() {
		// Inverse of setLevel using the same step, so a set level may read back lower, e.g.
		// 50 -> 7 -> 46.
		return (int) (NativeDevice.getVolume() * volumeStep);
	}

	@Override
	public final boolean isMuted() {
		// Muted is derived from the native volume, not from setMute, so a zero level also counts
		// as muted.
		return getLevel() == 0;
	}

	@Override
	public final void setMute(boolean mute) {
		Log.d("Volume", "Volume mute is set to " + mute);
		if (mute) {
			NativeDevice.mute();
		} else {
			NativeDevice.unmute();
		}
	}
}
