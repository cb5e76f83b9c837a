package com.github.barteksc.pdfviewer.r;

/**
 * Callback receiving a page number together with the page count.
 */
public interface d_2 {
    void f(int page, int pageCount);
}
