/*
 * Shows the games menu. Each button's listener calls back into this activity to open the test or
 * hangman screen, or to show a toast saying the search or catch game is not yet built. Opening a
 * screen disables all five buttons, so further taps do nothing until onResume enables them again
 * when the user returns.
 */
package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.evmeto.android.spelling.R;

public class GameActivity extends Activity {

	private Button hangmanButton;
	private Button catchButton;
	private Button searchButton;
	private ImageButton testButton;
	private ImageButton exitButton;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);

		this.bindButtons();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Enables the buttons again after openTest or openHangman disabled them.
		this.setButtonsEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * The button fields are assigned here, and setButtonsEnabled needs them, so this must run in
	 * onCreate before the first resume.
	 */
	private void bindButtons() {

		// Catch
		catchButton = (Button) findViewById(R.id.gameCatch);
		catchButton.setOnClickListener(new CatchClickListener(this));

		// Hangman
		hangmanButton = (Button) findViewById(R.id.gameHangman);
		hangmanButton.setOnClickListener(new HangmanClickListener(this));

		// Search
		searchButton = (Button) findViewById(R.id.gameSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));

		// Test
		testButton = (ImageButton) findViewById(R.id.gameTest);
		testButton.setOnClickListener(new TestClickListener(this));

		// Exit
		exitButton = (ImageButton) findViewById(R.id.gameExit);
		exitButton.setOnClickListener(new ExitClickListener(this));
	}

	private void setButtonsEnabled(boolean state) {
		hangmanButton.setEnabled(state);
		catchButton.setEnabled(state);
		searchButton.setEnabled(state);
		testButton.setEnabled(state);
		exitButton.setEnabled(state);
	}

	/** Handle hitting the back button */
	@Override
	public void onBackPressed() {
		this.finish();
		// Applied right after finish so the menu slides out to the right.
		this.overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
	}

	final void openTest() {
		Intent intent = new Intent();
		intent.setClass(this, TestActivity.class);
		this.startActivity(intent);
		// Slides the new screen in from the left, opposite to the back transition.
		this.overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
		this.setButtonsEnabled(false);
	}

	final void openHangman() {
		Intent intent = new Intent();
		intent.setClass(this, HangmanActivity.class);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
		this.setButtonsEnabled(false);
	}

	final void showSearchMessage() {
		// The game name comes from the same string resource used for the button label.
		Toast.makeText(this, "'" + this.getResources().getString(R.string.gameSearch) + "' game is being built", Toast.LENGTH_SHORT).show();
	}

	final void showCatchMessage() {
		Toast.makeText(this, "'" + this.getResources().getString(R.string.gameCatch) + "' game is being built", Toast.LENGTH_SHORT).show();
	}

}
