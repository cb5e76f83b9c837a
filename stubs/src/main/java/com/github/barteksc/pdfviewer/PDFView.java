package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.r.d_2;
import com.github.barteksc.pdfviewer.r.f;
import com.github.barteksc.pdfviewer.u.a;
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
    private com.shockwave.pdfium.a document;
    private int currentPage;
    private int pageCount;
    private int spacing;
    private d_2 pageChangeListener;
    /** The events of the gesture under way, kept until its end tells whether it turns a page. */
    private final List<MotionEvent> gesture = new ArrayList<>();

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
                    pageChangeListener.f(currentPage, pageCount);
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

        // i, n, h and g set display options (swiping, direction, double tap, annotations). The
        // stand-in always turns pages by a vertical swipe, as the app asks, and uses none of them.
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

        /** The stand-in turns whole pages and does not scroll, so it has no scroll to report. */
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
            pageCount = core.getPageCount(document);
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            spacing = pageSpacing;
            PDFView.this.pageChangeListener = pageChangeListener;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.f(currentPage, pageCount);
            }
        }
    }
}
