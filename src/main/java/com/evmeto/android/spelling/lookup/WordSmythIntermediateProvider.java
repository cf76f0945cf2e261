/*
 * Passes level 2 to WordSmythProvider, which puts it in the request URL.
 */
package com.evmeto.android.spelling.lookup;

public class WordSmythIntermediateProvider extends WordSmythProvider {
	public WordSmythIntermediateProvider() {
		super(2);
	}
}
