/*
 * Marking state of one test row: not yet marked, right, or wrong.
 */
package com.evmeto.android.spelling;

public enum TestMark {
    UNMARKED,
    CORRECT,
    INCORRECT
}
