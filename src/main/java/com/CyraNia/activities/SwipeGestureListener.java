/*
 * Turns fling gestures into the owner's onSwipeRight or onSwipeLeft callbacks; SwipeHandler
 * creates one and feeds it to its GestureDetector.
 */
package com.CyraNia.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SwipeHandler owner;

    SwipeGestureListener(SwipeHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the down event so the detector keeps tracking the gesture and can
        // report the fling.
        return true;
    }

    @Override
    // Determines the fling distance and velocity and then fires the appropriate swipe event accordingly
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Only mostly horizontal flings count. For example, dx 150, dy 40 and velocityX 300
            // pass both 100 thresholds and call onSwipeRight.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100.0F && Math.abs(velocityX) > 100.0F) {
                    if (diffX > 0) {
                        owner.onSwipeRight();
                    } else {
                        owner.onSwipeLeft();
                    }
                }
                // Any mostly horizontal fling is reported as handled, even one below the distance
                // or velocity threshold that fired no callback.
                result = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }
}
