package com.github.barteksc.pdfviewer.t;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Contract of eight operations; f receives a PDFView and g returns a boolean.
 */
public interface a {

    void a();

    void b(int pageNum);

    void c();

    void d(float position);

    void e();

    void f(PDFView pdfView);

    boolean g();

    void h();
}
