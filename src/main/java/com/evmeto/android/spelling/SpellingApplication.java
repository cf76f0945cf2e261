package com.evmeto.android.spelling;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evmeto.android.spelling.activity.WelcomeActivity;
import com.evmeto.android.spelling.dao.Database;
import com.evmeto.android.spelling.dao.Period;
import com.evmeto.android.spelling.dao.User;
import com.evmeto.android.spelling.lookup.PreferenceCrashHandler;
import com.evmeto.android.spelling.lookup.SyncListener;
import com.evmeto.android.spelling.lookup.SyncManager;
import com.evmeto.android.spelling.lookup.SyncState;
import com.evmeto.android.util.AudioController;
import com.evmeto.android.util.SoundLibrary;
import com.evmeto.android.util.TtsWrapper;

/**
 * Holds the objects shared by all screens: settings, sounds, speech, the database and the
 * year/term/week model of the current user.
 */
public class SpellingApplication extends Application implements SyncListener {

	private SpellingSettings settings;
	private SoundLibrary soundManager;
	private AudioController musicPlayer;
	private TtsWrapper ttsWrapper;
	private SyncState model;
	private SyncManager syncManager;
	private Activity currentActivity;
	/**
	 * Volatile so a write from any thread is seen by the next read on another.
	 */
	private volatile boolean loaded = false;
	private volatile boolean exiting = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Record crashes so the rate prompt stops, then carry on to the default handler.
		Thread.setDefaultUncaughtExceptionHandler(
				new PreferenceCrashHandler(Thread.getDefaultUncaughtExceptionHandler(), this));

		// Settings come first, because the model built below takes them.
		settings = new SpellingSettings();
		// The sound library loads the stored settings, volumes included.
		soundManager = new SoundLibrary(this);
		musicPlayer = new AudioController(this);
		ttsWrapper = new TtsWrapper(this);
		model = new SyncState(settings);
		// The app is both the context and the listener for database ready and failed callbacks.
		syncManager = new SyncManager(this, this);
		// The database opens only after everything else is built. isLoaded stays false until
		// onDatabaseReady.
		openDatabase();
	}

	public void openDatabase() {
		// Cleared before the open starts, so on a reopen isLoaded also reads false until the new
		// open reports ready.
		loaded = false;
		syncManager.openDatabase();
	}

	public void onDatabaseReady() {
		loaded = true;
	}

	public void onDatabaseFailed() {
		// A failed open leaves loaded false, so callers must check isLoaded before using the
		// database.
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public SpellingSettings getSettings() {
		return settings;
	}

	public SoundLibrary getSoundManager() {
		return soundManager;
	}

	/**
	 * Hangman's music and the recordings share one player; they never play at once.
	 */
	public AudioController getMusicPlayer() {
		return musicPlayer;
	}

	public TtsWrapper getTtsWrapper() {
		return ttsWrapper;
	}

	public SyncState getModel() {
		return model;
	}

	public SyncManager getSyncManager() {
		return syncManager;
	}

	public Database getDatabase() {
		return syncManager.getDatabase();
	}

	/**
	 * The current user, as the sync manager last looked it up; null until a user is loaded and
	 * after the current user is deleted.
	 */
	public User getActiveUser() {
		return syncManager.getUser();
	}

	/**
	 * True while the app is leaving; every screen finishes itself when it sees it.
	 */
	public boolean isExiting() {
		return exiting;
	}

	public void setExiting(boolean exiting) {
		// Once set, it stays set until false is passed here; restart does not clear it.
		this.exiting = exiting;
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * Speaks through the text-to-speech engine, or tells that speech has stopped.
	 */
	public void speak(Activity activity, String text, int queueMode) {
		TextToSpeech tts = ttsWrapper.getTts();
		// A null engine means speech is not available, so the user is told instead of the text
		// being spoken.
		if (tts == null) {
			ttsWrapper.showStoppedNotice(activity);
		} else {
			tts.speak(text, queueMode, null);
		}
	}

	/**
	 * Detaches the background drawables of a finished screen's views and removes their children.
	 */
	public void unbindViews(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// Clearing the callback stops the drawable holding a reference back to the view, and
			// so to the finished screen.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are unbound before the group is emptied; after removeAllViews this loop
			// would find none.
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindViews(group.getChildAt(i));
			}
			// An AdapterView does not support removeAllViews.
			if (!(view instanceof AdapterView)) {
				group.removeAllViews();
			}
		}
	}

	public void deletePeriod(Period period) {
		syncManager.deletePeriod(period);
	}

	/**
	 * False when another user already has the new name.
	 */
	public boolean renameUser(String oldName, String newName) {
		// Renaming a user to the same name also returns false, since that name is already in the
		// list.
		if (syncManager.listUserNames().contains(newName)) {
			return false;
		}
		return syncManager.updateUser(oldName, newName);
	}

	/**
	 * Reloads the current user's list settings and rebuilds the model from them.
	 */
	public void reloadUser() {
		// A user must be loaded: getActiveUser is null before that and after a delete, and getName
		// would then throw.
		User user = getActiveUser();
		settings.setUsername(user.getName());
		settings.loadListSettings(this, user.getName());
		// The old user's years are cleared before initialize builds the new user's.
		model.clearYears();
		model.initialize(getDatabase(), user);
	}

	public void deleteUserData(String name) {
		syncManager.deleteUser(name);
	}

	/**
	 * Starts anew from the welcome screen, over the screens that were open; it loads the current
	 * user again, or asks for one.
	 */
	public void restart() {
		// The stored settings are reloaded, but the volumes now in memory are passed in and kept.
		settings.load(this, settings.getVolumeEffects(), settings.getVolumeMusic());
		Intent intent = new Intent(this, WelcomeActivity.class);
		// NEW_TASK is needed to start a screen from the application context. CLEAR_TOP closes the
		// screens above an existing welcome screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
