/*
 * Sets up a SwipeDismissBehavior to begin fading at 10% and finish at 60% of the swipe distance,
 * with only start-to-end swipes allowed. It then ties touches on a marker view to the shared
 * TouchRegistry session. A down inside the marker captures dismissListener; an up or cancel
 * releases it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;

public class SwipeDismissHandler {

	/**
	 * Passed unchanged to both capture and release; nothing here assigns it, so the caller sets
	 * it.
	 */
	public TouchRegistry.TouchSession dismissListener;

	public SwipeDismissHandler(SwipeDismissBehavior<?> swipeDismissBehavior) {
		swipeDismissBehavior.setStartAlphaSwipeDistance(0.1f);
		swipeDismissBehavior.setEndAlphaSwipeDistance(0.6f);
		swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
	}

	public boolean canSwipe(View child) {
		return child instanceof SwipeableMarker;
	}

	public void onTouchEvent(
			CoordinatorLayout parent, View marker, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (parent.isPointInChildBounds(
						marker, (int) event.getX(), (int) event.getY())) {
					TouchRegistry.getSession().capture(dismissListener);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Release runs on every up or cancel, even when the matching down fell outside the
				// marker and nothing was captured.
				TouchRegistry.getSession().release(dismissListener);
				break;
			default:
				// ignored event
		}
	}
}
