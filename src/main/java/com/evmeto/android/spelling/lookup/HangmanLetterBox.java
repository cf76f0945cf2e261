/*
 * Tracks the letters guessed in one game, in guess order, plus the latest letter, so HangmanGame
 * can tell repeats from new guesses.
 */
package com.evmeto.android.spelling.lookup;

import java.util.Arrays;

class HangmanLetterBox {
	final HangmanGame game;
	private char lastLetter;
	private char[] usedLetters;
	private int counter;

	HangmanLetterBox(HangmanGame game) {
		this.game = game;
		usedLetters = new char[26];
		counter = 0;
	}

	/**
	 * Chars are compared exactly, so 'a' and 'A' are different letters; lastLetter changes even on
	 * a repeat.
	 */
	public boolean recordLetter(char c) {
		boolean used = false;
		lastLetter = c;
		for (int i = 0; i < counter; i++) {
			if (usedLetters[i] == c) {
				used = true;
				break;
			}
		}

		if (!used) {
			usedLetters[counter] = c;
			counter++;
		}
		return used;
	}

	public char getLastLetter() {
		return lastLetter;
	}

	@Override
	public String toString() {
		return "HangmanLetters [lastLetter=" + lastLetter + ", used=" + Arrays.toString(usedLetters)
				+ ", counter=" + counter + "]";
	}

}
