package com.github.barteksc.pdfviewer.r;

/**
 * Callback receiving a page number and two float coordinates.
 */
public interface g {

	void a(int page, float moveXCord, float moveYCord);
}
