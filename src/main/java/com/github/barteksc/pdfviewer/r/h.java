package com.github.barteksc.pdfviewer.r;

import android.view.MotionEvent;

/**
 * Callback receiving a MotionEvent and returning a boolean.
 */
public interface h {
	boolean a(MotionEvent event);
}
