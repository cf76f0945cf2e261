/*
 * Callbacks from HangmanGame.guess: a repeat, or onGuess then optionally an ending.
 */
package com.evmeto.android.spelling.lookup;

public interface HangmanListener {
	void onRepeatedLetter(char c);

	void onGuess(char c, String maskedWord, boolean correct);

	void onGameOver();

	void onWordComplete();
}
