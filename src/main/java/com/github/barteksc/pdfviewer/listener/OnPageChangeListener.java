/*
 * Both values arrive together in one call to the single method.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Callback receiving a page number together with the page count.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
