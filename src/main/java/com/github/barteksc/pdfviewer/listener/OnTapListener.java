/*
 * One method that takes the event and must return a boolean.
 */
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

/**
 * Callback receiving a MotionEvent and returning a boolean.
 */
public interface OnTapListener {
	boolean onTap(MotionEvent event);
}
