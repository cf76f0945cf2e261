/*
 * Passes level 3 to WordSmythProvider, which puts it in the request URL.
 */
package com.evmeto.android.spelling.lookup;

public class WordSmythAdvancedProvider extends WordSmythProvider {
	public WordSmythAdvancedProvider() {
		super(3);
	}
}
