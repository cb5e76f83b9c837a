package com.github.barteksc.pdfviewer.r;

/**
 * Callback taking a single page number.
 */
public interface c_2 {
    void a(int page);
}
