package com.evmeto.android.spelling.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.android.spelling.R;
import com.evmeto.android.spelling.SpellingApplication;
import com.evmeto.android.spelling.TutorialBuilder;
import com.evmeto.android.spelling.TutorialController;
import com.evmeto.android.spelling.dao.Word;
import com.evmeto.android.spelling.lookup.HangmanGame;
import com.evmeto.android.spelling.lookup.HangmanListener;
import com.evmeto.android.util.AnimationFactory;
import com.evmeto.android.util.ScreenReceiver;
import com.evmeto.android.util.Utils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The hangman game.  Gallows style
 */
public class HangmanActivity extends Activity implements HangmanListener {

    // commonly used members
    SpellingApplication app;
    /**
     * Root layout of the screen, kept so onDestroy can pass it to app.unbindViews.
     */
    private RelativeLayout hangmanLayout;

    // visual
    Button[] letterButtons;
    protected TextView guessText;
    /**
     * Nine parts: index 0 is the gallows shown at start, 1 to 7 appear one per wrong guess, 8 is
     * shown on game over.
     */
    private HangmanPartView[] animations;
    protected ImageButton playButton;
    /**
     * Next part to reveal; nextWord resets it to 1 because part 0 stays visible for every word.
     */
    private int animationIndex;

    // Help stuff
    private TutorialController helpDialog = null;

    // game data
    private List words;
    /**
     * Position in the shuffled list; starts at -1 so the first nextWord lands on 0.
     */
    private int wordIndex;
    protected HangmanGame word;
    /**
     * Read from timer and listener callbacks, so it is volatile; it decides whether back asks for
     * confirmation and which buttons show.
     */
    volatile boolean playing = false;
    private Random random;

    // Button ids
    private int[] buttonIds = {R.id.hangmanA, R.id.hangmanB, R.id.hangmanC, R.id.hangmanD, R.id.hangmanE,
            R.id.hangmanF, R.id.hangmanG, R.id.hangmanH, R.id.hangmanI, R.id.hangmanJ,
            R.id.hangmanK, R.id.hangmanL, R.id.hangmanM, R.id.hangmanN, R.id.hangmanO,
            R.id.hangmanP, R.id.hangmanQ, R.id.hangmanR, R.id.hangmanS, R.id.hangmanT,
            R.id.hangmanU, R.id.hangmanV, R.id.hangmanW, R.id.hangmanX, R.id.hangmanY,
            R.id.hangmanZ};
    private CountDownTimer startTimer  = null;

    // notification of the screen on/off for music
    private BroadcastReceiver screenReceiver                = null;

    /**
     * Creates a hangman game activity
     *
     * @param savedInstanceState the bundle being passed in
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hangman);
        app                 	    = (SpellingApplication) getApplication();
        hangmanLayout       = (RelativeLayout) findViewById(R.id.hangman);

        // The app may be shutting down as a whole; finish at once and set nothing up, so later
        // callbacks must also check isExiting.
        if (app.isExiting()) {
            finish();
        }
        else {

            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            guessText 	        = (TextView)findViewById(R.id.hangmanGuess);
            playButton          = (ImageButton)findViewById(R.id.hangmanPlay);
            playButton.setOnClickListener(new HangmanPlayClickListener (this));

            ImageButton button                  = (ImageButton)findViewById(R.id.hangmanExit);
            button.setOnClickListener(new HangmanBackListener(this));

            // nextWord increments before use, so -1 makes the first word index 0.
            wordIndex = -1;
            // Must exist before loadWords, which shuffles with it.
            random = new Random(System.currentTimeMillis());
            loadWords();

            // The first word is not announced by speech; the start timer handles the opening
            // instead.
            nextWord(true);

            startTimer = new HangmanStartTimer (this, 1500, 3000);
            startTimer.start ();

            letterButtons = new Button[buttonIds.length];
            for (int i = 0; i < buttonIds.length; i++) {
                letterButtons[i] = ((Button)findViewById(buttonIds[i]));
                letterButtons[i].setOnClickListener(new HangmanLetterListener (this, i));
            }

            Animation shortFade = AnimationFactory.createFadeIn(0, 750);
            Animation longFade = AnimationFactory.createFadeIn(0, 2500);
            // Sized 9 to match the 7 wrong guesses passed to HangmanGame plus the gallows and the
            // final part.
            animations = new HangmanPartView[9];
            animations[0] = new HangmanPartView (this, R.id.hangmanAnimate0, longFade);
            animations[1] = new HangmanPartView (this, R.id.hangmanAnimate1, shortFade, R.raw.robot);
            animations[2] = new HangmanPartView (this, R.id.hangmanAnimate2, shortFade, R.raw.robot);
            animations[3] = new HangmanPartView (this, R.id.hangmanAnimate3, shortFade, R.raw.robot);
            animations[4] = new HangmanPartView (this, R.id.hangmanAnimate4, shortFade, R.raw.robot);
            animations[5] = new HangmanPartView (this, R.id.hangmanAnimate5, shortFade, R.raw.robot);
            animations[6] = new HangmanPartView (this, R.id.hangmanAnimate6, shortFade, R.raw.robot);
            animations[7] = new HangmanPartView (this, R.id.hangmanAnimate7, shortFade);
            animations[8] = new HangmanPartView (this, R.id.hangmanAnimate8, shortFade, R.raw.lose);

            // the clap of a won word, loaded ahead like the parts' sounds
            if (!app.getSoundManager().isLoaded(R.raw.clap)) {
                app.getSoundManager().load(R.raw.clap);
            }

            // Runs after letterButtons and animations are filled, since it touches both arrays.
            updateLetterButtons();

            // randomly select our song
            int musicId = 0;
            // Math.random() is in [0,1), so rand is in [0,3) and each of the three songs has an
            // equal third.
            double rand = Math.random() * 3;
            if (rand < 1) {
                musicId = R.raw.music1;
            }
            else if (rand < 2) {
                musicId = R.raw.music2;
            }
            else {
                musicId = R.raw.music3;
            }

            // start the organ music
            app.getMusicPlayer().playResource(musicId);

            // Shown after updateLetterButtons, which hides only parts 1 and up, so the gallows
            // stays visible.
            animations[0].show();

            // init our help dialog
            this.helpDialog = TutorialBuilder.create()
                    .setActivity(this)
                    .setHeader(R.string.helpHangman)
                    .setSource(R.raw.help_hangman)
                    .setListener(new HangmanTutorialCallback(this))
                    .build();

            // register our on/off broadcast events
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
        }
    }

    /**
     * Called soon before the activity is no longer displayed
     */
    @Override
    protected void onPause () {

        // if the phone is backgrounded, turn off the music prior to the onPause() event.
        // the ScreenReceiver sets a static flag so we can determine if the phone was backgrounded or not (turned off)
        if (ScreenReceiver.backgrounded) {
            // Pauses only when the screen was turned off; onStop pauses in the other cases.
            app.getMusicPlayer().pausePlayback();
        }

        super.onPause();
    }

    /**
     * Called when the activity returns to the foreground
     */
    @Override
    protected void onResume () {

        super.onResume ();

        // backgrounded the app, resume the music
        if (app.isExiting()) {
            finish();
        }
        else {

            // While the screen is off the music stays paused; the ScreenReceiver resumes it on
            // screen on.
            if (! ScreenReceiver.backgrounded) {
                app.getMusicPlayer().resumePlayback();
            }

            app.setCurrentActivity(this);
        }
    }

    /**
     * Called when the activity is ready to be viewed
     */
    @Override
	protected void onStart() {

		super.onStart();

        if (app.isExiting()) {
            finish();
        }
        else {

		    // start flurry
		    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		    FlurryAgent.logEvent ("hangman");

		    // start the organ music.  The ScreenReceiver will start and stop the music on screen off and on.
            app.getMusicPlayer().resumePlayback();
        }
	}

    /**
     * Called when the activity is no longer displayed
     */
	@Override
	protected void onStop() {

		super.onStop();

        // stop the organ music
        app.getMusicPlayer().pausePlayback();

		// stop flurry
		FlurryAgent.onEndSession(this);
	}

    /**
     * Called when the activity is destroyed
     */
	@Override
	public void onDestroy() {

        super.onDestroy();

        // Null when onCreate finished early because the app was exiting.
        if (startTimer != null) {
            startTimer.cancel ();
        }

        // clear our hint timers
        if (helpDialog != null) {
            helpDialog.cancelTimer();
        }

        // Disable comes before stop so nothing can restart the music after it is stopped.
        if (app != null && app.getMusicPlayer() != null){

            // prevent more music from starting
            app.getMusicPlayer().resetPlayer();

            // explicitly stop the music if its currently playing
            app.getMusicPlayer().stopPlayback();
        }

        // Registered only on the full onCreate path, so it may be null here.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        app.unbindViews(hangmanLayout);

        System.gc();
	}

    /**
     * Creates a menu
     *
     * @param menu the menu being shown
     * @return true
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // be notified
        FlurryAgent.logEvent("hangman_menu");

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Menu selections
     *
     * @param item the specific item being pressed
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (Utils.handleMenuItem(helpDialog, this, item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the list of words
     */
    private void loadWords() {
        // Rebuilt on every pass through the list, giving a fresh lowercase shuffle each cycle.
        List dbwords = app.getDatabase().getWordDao().loadAll ();
        words = new ArrayList<String> ();
        Iterator iterator = dbwords.iterator ();
        while (iterator.hasNext ()) {
            Word word = (Word)iterator.next ();
            words.add (word.getWord ().toLowerCase ());
        }
        Collections.shuffle (words, random);
    }

    /**
     * Loads up the next word
     *
     * @param initial whether this is the first time in
     */
    void nextWord (boolean initial) {

        playing = true;
        animationIndex = 1;

        wordIndex++;
        // After the last word, wrap to 0 and reshuffle so words repeat in a new order; an empty
        // word list fails on get(0).
        if (wordIndex == words.size ()) {
            wordIndex = 0;
            loadWords ();
        }
        // Allows 7 wrong guesses, matching animation parts 1 to 7 before the final part 8.
        word = new HangmanGame (this, (String)words.get (wordIndex), 7);
        // Initial display call: shows all blanks without revealing an animation part.
        onGuess (' ', word.getMaskedWord (), true);
        if (! initial)
        {
            app.speak(this, getResources().getString (R.string.hangmanStart1) + " " + word.getHiddenKeyword ().length () + " " + getResources().getString (R.string.hangmanStart2), TextToSpeech.QUEUE_ADD);
        }

        FlurryAgent.logEvent ("hangman_play");
    }

    /**
     * Enable or disable the letter and play buttons
     */
    void updateLetterButtons () {

        // Letter buttons are only ever enabled here, never disabled, so the not-playing branch
        // just shows the play button.
        if (playing) {
            playButton.setVisibility(View.INVISIBLE);

            // enable letter buttons
            for (int i = 0; i < buttonIds.length; i++) {
                letterButtons[i].setEnabled(true);
            }

            // hide animations
            for (int i = 1; i < animations.length; i++) {
                animations[i].hide();
            }
        }
        else{
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes back to the menu activity
     */
    @Override
    public void onBackPressed () {
        // Mid-game, quitting goes through a confirmation; its answer comes back in
        // onActivityResult with code 1028.
        if (! playing) {
            closeActivity ();
        }
        else {
            Intent nextActivity = new Intent();
            nextActivity.setClass (this, ConfirmActivity.class);
            nextActivity.putExtra("Title", R.string.hangmanQuitAlertTitle);
            nextActivity.putExtra("Text", R.string.hangmanQuitAlertText);
            startActivityForResult(nextActivity, 1028);
            overridePendingTransition (R.anim.slidedown, 0);
        }
    }

    /**
     * Exits the activity after the quit confirmation returns
     *
     * @param requestCode sub activity code
     * @param resultCode child code
     * @param resultData result information
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        // Result code 0 from ConfirmActivity means the user confirmed quitting.
        if (requestCode == 1028 && resultCode == 0) {
            closeActivity ();
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Closes the activity
     */
    private void closeActivity () {

        finish ();
        // Must follow finish() for the exit transition to apply.
        overridePendingTransition (R.anim.pushrightin, R.anim.pushrightout);
    }

    /**
     * Guess updated callback
     */
    @Override
    public void onGuess (char guess, String hangmanWord, boolean initial) {

        Spanned message = buildMaskedWord (hangmanWord, null);
        guessText.setText (message);
        // Each non-initial call reveals the next part; this relies on the game calling onGuess
        // only for wrong letters, or the index overruns the array.
        if (! initial) {
            animations[animationIndex++].show();
        }
    }

    /**
     * Builds the underlined word display; unguessed letters ('^') are blank or,
     * when the target word is given, shown in red
     */
    private Spanned buildMaskedWord (String hangmanWord, String targetWord) {

        String message = "<h2>";
        for (int i = 0; i < hangmanWord.length (); i++) {
            message += "<u>";
            // '^' marks an unguessed letter; targetWord must be at least as long as hangmanWord.
            if (hangmanWord.charAt (i) == '^') {
                if (targetWord == null) {
                    message += "&nbsp;&nbsp;&nbsp;";
                }
                else {
                    message += "<font color=red>&nbsp;" + targetWord.charAt (i) + "&nbsp;</font>";
                }
            }
            else {
                message += "&nbsp;" + hangmanWord.charAt (i) + "&nbsp;";
            }
            message += "</u>&nbsp;&nbsp;";
        }

        Spanned styledWord = Html.fromHtml(message +"</h2>");
        return styledWord;
    }

    /**
     * On a repeated letter, just toast it
     */
    @Override
    public void onRepeatedLetter(char letter) {
        Toast.makeText(getBaseContext(), "Try a different letter...", Toast.LENGTH_SHORT).show();
    }

    /**
     * On winning the game
     */
    @Override
    public void onWordComplete() {

        // not playing anymore
        playing = false;

        // clapping sound
        app.getSoundManager().playSound(R.raw.clap);

        // notify user
        showResultMessages(true);

        updateLetterButtons();
        FlurryAgent.logEvent ("hangman_win");

        // check to see if we should show a rate prompt
        if (app.getSettings().shouldPromptRate(app)) {
            showRateDialog ();
        }
    }

    /**
     * On losing the game
     */
    @Override
    public void onGameOver() {

        // not playing anymore
        playing = false;

        // show the final part
        animations[animationIndex++].show();

        guessText.setText(buildMaskedWord(word.getMaskedWord(), word.getHiddenKeyword()));
        showResultMessages(false);

        updateLetterButtons();
        FlurryAgent.logEvent ("hangman_lose");
    }

    private void showResultMessages (boolean win) {

        // Speech is queued in order: result, the word, then the play-again prompt.
        if (win) {
            // alert
            app.speak(this, getResources().getString(R.string.hangmanWin1), TextToSpeech.QUEUE_FLUSH);
            app.speak(this, word.getHiddenKeyword() + " " + getResources().getString(R.string.hangmanWin2), TextToSpeech.QUEUE_ADD);
        }
        else {
            // alert
            app.speak(this, getResources().getString (R.string.hangmanLose1), TextToSpeech.QUEUE_FLUSH);
            app.speak(this, getResources().getString(R.string.hangmanLose2) + " " + word.getHiddenKeyword (), TextToSpeech.QUEUE_ADD);
        }

        // play again message
        app.speak(this, getResources().getString (R.string.hangmanPlayAgain), TextToSpeech.QUEUE_ADD);
    }

    /**
     * Shows a message dialog with the option to rate the app
     * if the options has not been selected.
     */
    public void showRateDialog () {

        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setTitle (R.string.rateTitle)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(R.string.rateText)
                .setCancelable (false)
                .setPositiveButton(R.string.rateRate, new HangmanRateListener(this))
                .setNeutralButton (R.string.rateIdea, new HangmanIssueListener(this))
                .setNegativeButton (R.string.rateLater, new HangmanLaterListener(this));

        AlertDialog alert = builder.create ();
        // Showing a dialog on a finishing activity throws, so it is skipped.
        if (! isFinishing ())
        {
            alert.show ();
        }
    }
}
