/*
 * Empty package-private class with no fields or methods.
 */
package com.evmeto.android.spelling.lookup;

class HangmanPlaceholder {
}
