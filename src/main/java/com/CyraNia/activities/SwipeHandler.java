/*
 * Abstract touch listener that owns a GestureDetector wired to SwipeGestureListener; subclasses
 * supply onTouch and both swipe callbacks.
 */
package com.CyraNia.activities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

public abstract class SwipeHandler implements View.OnTouchListener {

    protected final GestureDetector gestureDetector;

    public SwipeHandler(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();
}
