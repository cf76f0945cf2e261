/*
 * Forwards MediaPlayer completion to its AudioController, which stops the player and marks
 * playback idle.
 */
package com.evmeto.android.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final AudioController owner;

	PlaybackCompletionListener(final AudioController owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		owner.onPlaybackCompleted();
	}
}
