package com.github.barteksc.pdfviewer.r;

/**
 * Callback receiving a page number and a Throwable for that page.
 */
public interface e_2 {
    void a(int page, Throwable t);
}
