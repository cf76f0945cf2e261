package com.evmeto.android.util;

/**
 * Callback for when TTS is ready.
 */
public interface TtsCallback {
	
	/**
	 * This is called from the TTS init listener once the engine reports success and getTts() is
	 * non-null.
	 */
	public void onTtsReady();

}
