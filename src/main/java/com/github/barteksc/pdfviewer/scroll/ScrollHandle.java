/*
 * setupLayout receives the PDFView, setPageNum an int and setScroll a float, while shown answers
 * with a boolean.
 */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Handle beside a PDFView that shows the scroll position and the page number.
 */
public interface ScrollHandle {

    void a();

    void setPageNum(int pageNum);

    void c();

    void setScroll(float position);

    void e();

    void setupLayout(PDFView pdfView);

    boolean shown();

    void h();
}
