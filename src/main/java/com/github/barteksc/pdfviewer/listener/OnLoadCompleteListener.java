/*
 * Single-method interface; a lambda taking nbPages can implement it.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Called once the document has loaded, with its page count.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
