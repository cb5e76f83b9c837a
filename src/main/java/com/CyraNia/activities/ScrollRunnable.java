/*
 * Runnable that scrolls the horizontal view right by the listener's scrollOffset.
 * PanelLayoutListener posts it through a Handler after re-adding the panels, so it runs on a later
 * turn of the message queue rather than in the middle of the layout pass.
 */
package com.CyraNia.activities;

import android.widget.HorizontalScrollView;

class ScrollRunnable implements java.lang.Runnable {
    final HorizontalScrollView scrollView;
    final SlideView.PanelLayoutListener panel;

    ScrollRunnable(SlideView.PanelLayoutListener panel, HorizontalScrollView view) {
        this.panel = panel;
        this.scrollView = view;
    }

    @Override
    public void run() {
        scrollView.scrollBy(panel.scrollOffset, 0);
    }
}
