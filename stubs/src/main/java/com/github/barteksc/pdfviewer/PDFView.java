package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.r.d_2;
import com.github.barteksc.pdfviewer.r.f;
import com.github.barteksc.pdfviewer.u.a;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

/**
 * Stand-in for the PDF viewer widget, whose library is not served: it opens a PDF asset through
 * the viewer library's own asset source and PdfiumCore, tells the page-change listener the page
 * shown and the page count, and draws the current page as the renderer gives it.
 */
public class PDFView extends View {

    private final PdfiumCore core = new PdfiumCore();
    private com.shockwave.pdfium.a document;
    private int currentPage;
    private int spacing;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts configuring the loading of the PDF at assetPath in the assets. */
    public b_2 B(String assetPath) {
        return new b_2(new a(assetPath));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (document != null) {
            core.renderPage(document, canvas, currentPage, getWidth(), getHeight() - spacing);
        }
    }

    /**
     * Configuration of one load; j() loads.
     */
    public class b_2 {
        private final com.github.barteksc.pdfviewer.u.b_2 source;
        private int defaultPage;
        private int pageSpacing;
        private d_2 pageChangeListener;

        b_2(com.github.barteksc.pdfviewer.u.b_2 source) {
            this.source = source;
        }

        /** Page shown first. */
        public b_2 f(int page) {
            defaultPage = page;
            return this;
        }

        // i, n, h and g set display options (swiping, direction, double tap, annotations) that
        // the one-page stand-in has no use for.
        public b_2 i(boolean flag) {
            return this;
        }

        public b_2 n(boolean flag) {
            return this;
        }

        public b_2 h(boolean flag) {
            return this;
        }

        public b_2 g(boolean flag) {
            return this;
        }

        /** Space in pixels kept below the page. */
        public b_2 m(int spacing) {
            pageSpacing = spacing;
            return this;
        }

        public b_2 k(d_2 listener) {
            pageChangeListener = listener;
            return this;
        }

        /** The stand-in shows one page and does not scroll, so it has no scroll to report. */
        public b_2 l(f listener) {
            return this;
        }

        public void j() {
            try {
                document = source.a(getContext(), core, null);
            } catch (IOException e) {
                Log.e("PDFView", "cannot load the document", e);
                return;
            }
            int pageCount = core.getPageCount(document);
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            spacing = pageSpacing;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.f(currentPage, pageCount);
            }
        }
    }
}
