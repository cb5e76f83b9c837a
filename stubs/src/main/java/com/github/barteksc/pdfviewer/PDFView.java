/*
 * Shows a PDF asset one whole page at a time. The library's PDFView instead scrolls and zooms
 * through all pages continuously, and it does not hand unused gestures to views beneath it.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.source.AssetSource;
import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PDF viewer widget, whose library is not served: it opens a PDF asset through
 * the viewer library's own asset source and PdfiumCore, tells the page-change listener the page
 * shown and the page count, and draws the current page as the renderer gives it. A swipe up shows
 * the next page and a swipe down the previous one; any other gesture goes on to the view beneath.
 */
public class PDFView extends View {

    private final PdfiumCore core = new PdfiumCore();
    private PdfDocument document;
    private int currentPage;
    private int pageCount;
    private int spacing;
    private OnPageChangeListener pageChangeListener;
    /** The events of the gesture under way, kept until its end tells whether it turns a page. */
    private final List<MotionEvent> gesture = new ArrayList<>();

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts configuring the loading of the PDF at assetPath in the assets. */
    public Configurator fromAsset(String assetPath) {
        return new Configurator(new AssetSource(assetPath));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (document != null) {
            // Spacing is kept only below the single page shown, in pixels; in the library it is
            // the gap between consecutive pages.
            core.renderPage(document, canvas, currentPage, getWidth(), getHeight() - spacing);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gesture.add(MotionEvent.obtain(event));
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        MotionEvent down = gesture.get(0);
        float dx = event.getX() - down.getX();
        float dy = event.getY() - down.getY();
        if (action == MotionEvent.ACTION_UP && document != null && Math.abs(dy) > Math.abs(dx)
                && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int page = Math.max(0, Math.min(currentPage + (dy < 0 ? 1 : -1), pageCount - 1));
            if (page != currentPage) {
                currentPage = page;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(currentPage, pageCount);
                }
            }
        } else {
            passBeneath();
        }
        for (MotionEvent e : gesture) {
            e.recycle();
        }
        gesture.clear();
        return true;
    }

    /** Hands the gesture to the first view beneath this one that takes its start. */
    private void passBeneath() {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = parent.indexOfChild(this) - 1; i >= 0; i--) {
            View beneath = parent.getChildAt(i);
            for (MotionEvent e : gesture) {
                e.offsetLocation(getLeft() - beneath.getLeft(), getTop() - beneath.getTop());
            }
            if (beneath.dispatchTouchEvent(gesture.get(0))) {
                for (MotionEvent e : gesture.subList(1, gesture.size())) {
                    beneath.dispatchTouchEvent(e);
                }
                return;
            }
            for (MotionEvent e : gesture) {
                e.offsetLocation(beneath.getLeft() - getLeft(), beneath.getTop() - getTop());
            }
        }
    }

    /**
     * Configuration of one load; load() loads.
     */
    public class Configurator {
        private final DocumentSource source;
        private int defaultPage;
        private int pageSpacing;
        private OnPageChangeListener pageChangeListener;

        Configurator(DocumentSource source) {
            this.source = source;
        }

        /** Page shown first. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        // These four set display options (swiping, direction, double tap, annotations). The
        // stand-in always turns pages by a vertical swipe, as the app asks, and uses none of them.
        public Configurator enableSwipe(boolean flag) {
            return this;
        }

        public Configurator swipeHorizontal(boolean flag) {
            return this;
        }

        public Configurator enableDoubletap(boolean flag) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean flag) {
            return this;
        }

        /** Space in pixels kept below the page. */
        public Configurator spacing(int spacing) {
            pageSpacing = spacing;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChangeListener = listener;
            return this;
        }

        /** The stand-in turns whole pages and does not scroll, so it has no scroll to report. */
        public Configurator onPageScroll(OnPageScrollListener listener) {
            return this;
        }

        /**
         * Loads at once on the calling thread and only logs a failure, whereas the library decodes
         * in the background and reports errors to an onError listener.
         */
        public void load() {
            try {
                document = source.createDocument(getContext(), core, null);
            } catch (IOException e) {
                Log.e("PDFView", "cannot load the document", e);
                return;
            }
            pageCount = core.getPageCount(document);
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            spacing = pageSpacing;
            PDFView.this.pageChangeListener = pageChangeListener;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }
}
