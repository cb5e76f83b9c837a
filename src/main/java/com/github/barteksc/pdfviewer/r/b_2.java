package com.github.barteksc.pdfviewer.r;

/**
 * Callback taking a single Throwable argument.
 */
public interface b_2 {
    void a(Throwable t);
}
