package com.github.barteksc.pdfviewer.q;

/**
 * Exception that keeps the page number next to the cause it wraps.
 */
public class a extends Exception {

    private final int b;

    public a(int page, Throwable e) {
        super(e);
        this.b = page;
    }

    /**
     * Returns the page number given to the constructor.
     */
    public int a() {
        return b;
    }
}
