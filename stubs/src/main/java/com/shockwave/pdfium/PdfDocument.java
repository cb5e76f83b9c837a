/*
 * Holds only a page count, where Pdfium's document keeps native handles.
 */
package com.shockwave.pdfium;

/**
 * Stand-in for the PDF renderer's opened document (the real one lives in native code that cannot
 * load on this JVM): it holds the page count read from the file.
 */
public class PdfDocument {

    final int pageCount;

    PdfDocument(int pageCount) {
        this.pageCount = pageCount;
    }
}
