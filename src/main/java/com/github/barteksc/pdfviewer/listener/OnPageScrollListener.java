/*
 * Single method, so a lambda taking page and positionOffset fits it.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Callback receiving a page number and a float position offset.
 */
public interface OnPageScrollListener {

    void onPageScrolled(int page, float positionOffset);

}
