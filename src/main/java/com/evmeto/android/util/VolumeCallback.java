/*
 * Called by SoundLibrary.setStreamVolumeThen right after the music stream volume is set.
 */
package com.evmeto.android.util;

public interface VolumeCallback {
	public void onVolumeSet();
}
