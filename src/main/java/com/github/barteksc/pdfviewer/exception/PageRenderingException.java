/*
 * Checked exception; super(e) makes getCause return the wrapped Throwable, while getPage returns
 * the stored number unchanged.
 */
package com.github.barteksc.pdfviewer.exception;

/**
 * Exception that keeps the page number next to the cause it wraps.
 */
public class PageRenderingException extends Exception {

    private final int page;

    public PageRenderingException(int page, Throwable e) {
        super(e);
        this.page = page;
    }

    /**
     * Returns the page number given to the constructor.
     */
    public int getPage() {
        return page;
    }
}
