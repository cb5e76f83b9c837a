/*
 * Single-method interface; the page comes first, then the Throwable.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Callback receiving a page number and a Throwable for that page.
 */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
