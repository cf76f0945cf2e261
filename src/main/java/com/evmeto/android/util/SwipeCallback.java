/*
 * Receives swipe directions from SwipeListener; each method's return value becomes the result of
 * onTouch, telling Android whether the event was consumed.
 */
package com.evmeto.android.util;

public interface SwipeCallback {
	public boolean onSwipeLeft();

	public boolean onSwipeRight();

	public boolean onSwipeUp();

	public boolean onSwipeDown();
}
