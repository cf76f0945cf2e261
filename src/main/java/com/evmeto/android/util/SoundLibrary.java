/*
 * Loads short sounds into a SoundPool, keyed by resource id, and plays them at a volume that
 * combines a stored level from the app settings with the current music stream volume. The
 * constructor loads the settings and makes sure the music stream is at least a third of its
 * maximum. Effects and the secondary speech sound share the pool but use separate settings levels.
 * release frees the pool and forgets every loaded id.
 */
package com.evmeto.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.evmeto.android.spelling.SpellingApplication;

import java.util.HashMap;
import java.util.Map;

public class SoundLibrary {
	/**
	 * Number of sounds the pool can play at once.
	 */
	private static int MAX_STREAMS = 5;
	private Map sounds;
	private SoundPool soundPool;
	private AudioManager audioManager;
	private int maxVolume;
	private SpellingApplication app;

	public SoundLibrary(final SpellingApplication app) {
		super();
		Log.d("SoundLibrary", "SoundLibrary()");

		this.app = app;
		this.soundPool = new  SoundPool(MAX_STREAMS, AudioManager.STREAM_ALARM, 0);
		this.sounds = new HashMap();
		this.audioManager = (AudioManager) this.app.getSystemService(Context.AUDIO_SERVICE);
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		app.getSettings().load(app, 0.7f, 0.6f);

		// Unmute the music stream and raise it to a third of its maximum if it is quieter.
		if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < maxVolume / 3) {
			// Example: a maximum of 15 gives a floor of 15 / 3 = 5, so a volume of 4 is raised to
			// 5, while 5 or more is left alone.
			this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			this.setStreamVolume(maxVolume / 3);
		}
	}

	public void release() {
		Log.d("SoundLibrary", "Cleanup()");
		this.soundPool.release();
		this.sounds.clear();
		this.audioManager.unloadSoundEffects();
	}

	public void load(final int resId) {
		// SoundPool.load returns its own sound id, which is stored under the resource id; loading
		// the same resource again replaces the stored id.
		this.sounds.put(resId, this.soundPool.load(this.app, resId, 1));
	}

	public boolean isLoaded(final int resId) {
		return this.sounds.containsKey(resId);
	}

	public void unload(final int resId) {
		if (this.isLoaded(resId)) {
			// The pool id is removed from the map and then unloaded; a resource that was never
			// loaded is ignored.
			this.soundPool.unload((Integer) this.sounds.remove(resId));
		}
	}

	public void playSound(final int resId) {
		float volume = scaleVolume(app.getSettings().getVolumeEffects());
		// A resource that was never loaded gives null from the map, and unboxing it throws, so
		// load must come first. The call plays once (loop 0) at normal rate with priority 1.
		this.soundPool.play((Integer) this.sounds.get(resId), volume, volume, 1, 0, 1.0f);
	}

	public void playSoundSecondary(final int resId) {
		float volume = scaleVolume(app.getSettings().getVolumeMusic());
		this.soundPool.play((Integer) this.sounds.get(resId), volume, volume, 1, 0, 1.0f);
	}

	public int getMaxVolume() {
		return this.maxVolume;
	}

	public float getSpeechVolume() {
		return this.app.getSettings().getVolumeMusic();
	}

	public void setSpeechVolume(final float volume) {
		app.getSettings().setVolumeMusic(volume);
	}

	public void setSpeechVolumeAndPlay(final float volume, final int resId) {
		this.setSpeechVolume(volume);
		this.playSoundSecondary(resId);
	}

	public float getEffectVolume() {
		return this.app.getSettings().getVolumeEffects();
	}

	public void setEffectVolume(final float volume) {
		app.getSettings().setVolumeEffects(volume);
	}

	public void setEffectVolumeAndPlay(final float volume, final int resId) {
		this.setEffectVolume(volume);
		this.playSound(resId);
	}

	public int getStreamVolume() {
		return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setStreamVolume(final int volume) {
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,  0);
	}

	public void setStreamVolumeThen(final int volume, final VolumeCallback callback) {
		this.setStreamVolume(volume);
		// The callback runs synchronously, right after the volume change.
		callback.onVolumeSet();
	}

	private float scaleVolume(final float leveledVolume) {
		// Example: stream volume 5 of 15 and a level of 0.6 give (5 / 15) * 0.6 = 0.2; the float
		// casts keep 5 / 15 from truncating to 0.
		return ((float) this.getStreamVolume() / (float) this.getMaxVolume()) * leveledVolume;
	}
}
