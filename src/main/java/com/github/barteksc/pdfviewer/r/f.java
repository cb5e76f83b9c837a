package com.github.barteksc.pdfviewer.r;

/**
 * Callback receiving a page number and a float position offset.
 */
public interface f {

    void a(int page, float positionOffset);

}
