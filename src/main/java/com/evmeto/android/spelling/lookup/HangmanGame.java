/*
 * Runs one hangman round: each guess is recorded in a HangmanLetterBox, checked against a
 * HangmanWord and reported to a HangmanListener, while attemptsLeft counts down on wrong letters.
 */
package com.evmeto.android.spelling.lookup;

public class HangmanGame {
	private HangmanListener listener;
	private HangmanWord keyword;
	private HangmanLetterBox letterBox;
	private int attemptsLeft;

	public HangmanGame(HangmanListener listener, String keyword, int attempts) {
		super();
		this.attemptsLeft = attempts;
		this.listener = listener;
		this.keyword = new HangmanWord(this, keyword);
		this.letterBox = new HangmanLetterBox(this);
	}

	/**
	 * Returns true for a new correct letter, but false when that letter completes the word while
	 * attempts remain; repeats and wrong letters return false. With 1 attempt left, a wrong guess
	 * fires onGuess(false) and then onGameOver.
	 */
	public boolean guess(char c) {

		boolean result = false;

		if (letterBox.recordLetter(c)) {
			listener.onRepeatedLetter(c);
		} else {
			if (keyword.guess(c)) {
				result = true;
				listener.onGuess(letterBox.getLastLetter(), keyword.getKnown(), true);
			} else {
				attemptsLeft--;
				listener.onGuess(letterBox.getLastLetter(), keyword.getKnown(), false);
			}

			if (attemptsLeft < 1) {
				listener.onGameOver();
			} else if (keyword.isComplete()) {
				result = false;
				listener.onWordComplete();
			}
		}

		return result;
	}

	public String getMaskedWord() {
		return keyword.getKnown();
	}

	public String getHiddenKeyword() {
		return keyword.getWord();
	}

	@Override
	public String toString() {
		return "Hangman [triggers=" + listener + ", hiddenKeyword=" + keyword + ", letterBox="
				+ letterBox + ", attempts=" + attemptsLeft + "]";
	}
}
