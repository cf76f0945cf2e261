package com.evmeto.android.util;

import android.media.MediaPlayer;

/**
 * Starts playback once the player has finished preparing.
 */
class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	final AudioController owner;

	PlaybackPreparedListener(final AudioController owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		owner.onPlaybackPrepared();
	}
}
