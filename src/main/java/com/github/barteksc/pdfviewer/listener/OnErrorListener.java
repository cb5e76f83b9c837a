/*
 * One abstract method, so a lambda can implement it.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Callback taking a single Throwable argument.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
