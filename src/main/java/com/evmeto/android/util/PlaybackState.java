/*
 * Playback status kept by AudioController: NONE when idle or stopped, PLAY after a successful
 * start.
 */
package com.evmeto.android.util;

enum PlaybackState {
	NONE, PLAY
}
