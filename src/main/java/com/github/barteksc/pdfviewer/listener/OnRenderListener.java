/*
 * Single method; the page size arrives as two floats, width then height.
 */
package com.github.barteksc.pdfviewer.listener;

/**
 * Called when the document is first rendered, with its page count and page size.
 */
public interface OnRenderListener {

	void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
