package com.evmeto.android.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeListener implements View.OnTouchListener {

	private long downTime;
	private final int touchSlop;
	private float downX, upX;
	private float downY, upY;
	private final SwipeCallback callback;

	public SwipeListener(final SwipeCallback callback, final Context context) {
		this.callback = callback;
		// The paging slop is the distance a finger must move before the motion counts as a swipe.
		this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		// Record position and time down
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			downTime = System.currentTimeMillis();
			// Returns false so the view still gets the press for normal click handling.
			return false;
		}

		// Check up for swipe
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Check first to see if this was too long to be a swipe
			long now = System.currentTimeMillis();
			// A press held longer than 750 ms counts as a hold, not a swipe.
			if (now > downTime + 750) {
				return false;
			}

			upX = event.getX();
			upY = event.getY();

			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// Movement along both axes is not a swipe
			if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) > touchSlop) {
				return false;
			}

			// Horizontal Swipe
			if (Math.abs(deltaX) > touchSlop) {
				boolean result;
				// deltaX is down minus up, so a negative value means the finger moved right, and
				// that calls onSwipeLeft.
				if (deltaX < 0) {
					result = callback.onSwipeLeft();
				} else {
					result = callback.onSwipeRight();
				}
				return result;
			}

			// Vertical Swipe
			if (Math.abs(deltaY) > touchSlop) {
				boolean result;
				// A negative deltaY means the finger moved down the screen, and that calls
				// onSwipeUp.
				if (deltaY < 0) {
					result = callback.onSwipeUp();
				} else {
					result = callback.onSwipeDown();
				}
				return result;
			}
		}

		// Unknown Gesture
		return false;
	}
}
