/*
 * Records microphone audio to 3gp files on external storage and plays them back, one file per
 * recording type and period id, and also loops bundled resource sounds. One MediaRecorder and one
 * MediaPlayer are held at a time, and every public method is synchronized on the controller.
 * Player callbacks come back through the two listener classes into onPlaybackPrepared and
 * onPlaybackCompleted. state becomes PLAY after a successful start and NONE after a successful
 * stop or a reset, and isIdle reports it.
 */
package com.evmeto.android.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.evmeto.android.spelling.SpellingApplication;

import java.io.File;
import java.io.IOException;

public class AudioController {

	private MediaRecorder recorder;
	private MediaPlayer player;
	private volatile PlaybackState state;
	private SpellingApplication app;

	public AudioController(final SpellingApplication app) {
		this.app = app;
		this.state = PlaybackState.NONE;
	}

	public synchronized void releaseAll() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
		}
		if (player != null) {
			player.release();
		}
	}

	public synchronized boolean isIdle() {
		return (state == PlaybackState.NONE);
	}

	// Record
	public synchronized void startRecording(final RecordingType recordingType, final long periodId) throws IOException {
		// Recording needs external storage in the mounted state; any other state fails with
		// IOException before a recorder is created.
		String sdState = Environment.getExternalStorageState();
		if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
			throw new IOException("SD Card is not mounted.  It is " + sdState + ".");
		}
		String filePath = buildFilePath(recordingType, periodId);

		File file = new File(filePath);
		File path = file.getParentFile();
		// Creates the MySpelling folder on first use; if it cannot be created, recording aborts.
		if (!path.exists() && !path.mkdirs()) {
			throw new IOException("Path to file could not be created.");
		}

		recorder = new MediaRecorder();
		// MediaRecorder needs this order: source, output format, encoder, output file, then
		// prepare and start. The same type and period always target the same file.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
		recorder.prepare();
		recorder.start();
	}

	public synchronized void stopRecording() {
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no valid audio was captured, e.g. when stop
				// follows start at once; it is swallowed so the recorder is still reset, released
				// and cleared.
				recorder.stop();
			} catch (RuntimeException e) {}

			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	// Play
	public synchronized void startPlayback(final RecordingType recordingType, final long periodId) throws IOException {
		// Any earlier player is released first, so only one player exists at a time.
		resetPlayer();

		String filePath = buildFilePath(recordingType, periodId);

		player = new MediaPlayer();
		player.setDataSource(filePath);
		// prepareAsync returns at once; playback starts later when the prepared listener calls
		// onPlaybackPrepared, and completion stops the player and sets state to NONE.
		player.setOnPreparedListener(new PlaybackPreparedListener(this));
		player.setOnCompletionListener(new PlaybackCompletionListener(this));
		player.prepareAsync();
	}

	/*
	 * Callbacks from MediaPlayer
	 */
	final synchronized void onPlaybackPrepared() {
		startPlayer();
	}

	final synchronized void onPlaybackCompleted() {
		stopPlayer();
	}

	public synchronized void playResource(final int resourceId) {
		resetPlayer();

		// MediaPlayer.create returns a player that is already prepared, so startPlayer can run
		// right away without a prepared callback; it loops until stopPlayback or resetPlayer.
		player = MediaPlayer.create(app, resourceId);
		// Volume from the settings is applied only on API level 9 or higher.
		if (Build.VERSION.SDK_INT >= 9) {
			player.setVolume(app.getSettings().getVolumeMusic(), app.getSettings().getVolumeMusic());
		}
		player.setLooping(true);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		startPlayer();
	}

	public synchronized void stopPlayback() {
		stopPlayer();
	}

	public synchronized void pausePlayback() {
		// Pausing leaves state as PLAY, so isIdle stays false while paused.
		if (player != null) {
			player.pause();
		}
	}

	public synchronized void resumePlayback() {
		startPlayer();
	}

	public synchronized void resetPlayer() {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
			state = PlaybackState.NONE;
		}
	}

	private synchronized void startPlayer() {
		if (player != null) {
			try {
				// start in the wrong player state throws IllegalStateException, which is ignored;
				// state then stays unchanged, and stopPlayer handles a failed stop the same way.
				player.start();
				state = PlaybackState.PLAY;
			} catch (IllegalStateException e) {}
		}
	}

	private synchronized void stopPlayer() {
		if (player != null) {
			try {
				player.stop();
				state = PlaybackState.NONE;
			} catch (IllegalStateException e) {}
		}
	}

	private String buildFilePath(final RecordingType recordingType, final long periodId) {
		// Example: SENTENCE and period 12 give the external storage path followed by
		// /MySpelling/sentence12.3gp.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/MySpelling/" + recordingType.name().toLowerCase() + periodId + ".3gp";
	}
}
