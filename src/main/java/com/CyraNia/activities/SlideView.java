package com.CyraNia.activities;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * Root layout used to create side scrolling menus.
 */
public class SlideView extends HorizontalScrollView {

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableFadingEdges(context);
	}

	void disableFadingEdges(Context context) {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);
	}
	/**
	 * Child 0 of this scroll view must be a ViewGroup from the layout. Panels stay invisible until
	 * the first global layout, so they never show at their unsized width.
	 */
	public void addPanels(View[] panels, int scrollToViewIdx, LayoutCallback callback) { 
		
		ViewGroup container = (ViewGroup)getChildAt(0);
		for (int i=0; i<panels.length; i++) {
			panels[i].setVisibility(View.INVISIBLE);
			container.addView(panels[i]);
		}
		
		PanelLayoutListener listener = new PanelLayoutListener(container, panels, scrollToViewIdx, callback);  
		ViewTreeObserver vto = getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(listener);  
	}
	public static interface LayoutCallback { 
		/** Called to allow the client to indicate the width and height of the laid out view. */  
		public void computeLayout(int panelIdx, int w, int h, int[] outDims);  
		/** Called by the Layout Listener to allow the caller to attach his\her listener. */  
		public void onGlobalLayout(); 
	} 
	
	class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener { 
		
		int scrollOffset = 0;  
		ViewGroup container;  
		View[] children;  
		int scrollToViewIdx;  
		LayoutCallback callback; 
		
		/**
		 * scrollToViewIdx is the index of the panel to scroll to, so it counts how many leading
		 * panels are scrolled past.
		 */
		public PanelLayoutListener(ViewGroup container, View[] children, int scrollToViewIdx, LayoutCallback callback) { 
			super(); 
			this.container = container; 
			this.children = children; 
			this.scrollToViewIdx = scrollToViewIdx; 
			this.callback = callback;
			} 
		public void onGlobalLayout() { 
			SlideView view = SlideView.this; 
			ViewTreeObserver obs = view.getViewTreeObserver(); 
			// Removed first so this runs once; re-adding the children triggers another layout
			// pass.
			obs.removeGlobalOnLayoutListener(this); 
			callback.onGlobalLayout(); 
			container.removeViewsInLayout(0, children.length);
			int width = view.getMeasuredWidth(), 
			height = view.getMeasuredHeight();
			int[] dims = new int[2]; 
			
			scrollOffset = 0; 
			for (int i=0; i<children.length; i++) { 
				callback.computeLayout(i, width, height, dims); 
				children[i].setVisibility(View.VISIBLE); 
				// Panels are re-added with the sizes chosen by the callback, which overwrites dims
				// on each call.
				container.addView(children[i], dims[0], dims[1]);
				
				if (i < scrollToViewIdx) { 
					// Offset is the sum of the widths before the target panel; with panels 640 and
					// 720 and index 1, the offset is 640.
					scrollOffset += dims[0]; 
					}
				} 
			Handler handler = new Handler(); 
			// Posted so the scroll runs after the new children have been laid out.
			handler.post(new ScrollRunnable(this, view)); 
			}
		}

	/**
	 * Touch handling is turned off, so the panels move only through programmatic scrolls.
	 */
	@Override 
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
		}
	@Override 
	public boolean onTouchEvent(MotionEvent ev) { 
		return false;
	}
}
