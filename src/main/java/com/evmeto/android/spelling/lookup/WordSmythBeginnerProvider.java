/*
 * Passes level 1 to WordSmythProvider, which puts it in the request URL.
 */
package com.evmeto.android.spelling.lookup;

public class WordSmythBeginnerProvider extends WordSmythProvider {
	public WordSmythBeginnerProvider() {
		super(1);
	}
}
