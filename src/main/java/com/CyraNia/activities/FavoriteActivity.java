package com.CyraNia.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.alarm.list.FavoriteAdapter;
import app.alarm.list.MenuAdapter;
import app.alarm.model.PrayerRecord;
import app.alarm.model.TextHolder;

import com.CyraNia.alarm.AlarmActivity;

import app.alarm.db.FavoriteDatabase;
import app.alarm.common.AppState;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FavoriteActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

	/**
	 * Static, so every instance shares it. It is false while the menu is open and true after
	 * closing or resuming.
	 */
	public static Boolean listEnabled = true;
	/**
	 * Static flag read by slideTo. A menu item tap sets it just before slideTo, which resets it.
	 */
	private static boolean slidOut;
	/**
	 * Main activity view
	 */
	private Activity activity;
	/**
	 * ListView for favorite Prayers
	 */
	private ListView favoriteList;
	private FavoriteAdapter favoriteAdapter;
	private List<PrayerRecord> entries;
	/**
	 * Layout for content view
	 */
	private RelativeLayout contentLayout;

	/**
	 * Button for slide
	 */
	private Button slideButton;

	/**
	 * View for contents
	 */
	private View contentView;

	/**
	 * Slide view for main view
	 */
	private SlideView slideView;

	/**
	 * View for menu
	 */
	private View menuView;

	/**
	 * ListView for menu list view
	 */
	private ListView leftMenuList;

	/**
	 * Menu items for left menu
	 */
	private ArrayList<TextHolder> menuItems = new ArrayList<>();

	/**
	 * Adapter for left menu
	 */
	private MenuAdapter menuAdapter;

	private TextView titleView;
	private RelativeLayout searchLayout;
	private int slideOffset;
	/**
	 * The one toggle listener that the slide button and the content layout share
	 */
	private FavoriteToggleClickListener toggleListener;

	/**
	 * Initialize all view
	 */
	private void initViews() {

		LayoutInflater inflater = LayoutInflater.from(FavoriteActivity.this);
		contentView = inflater.inflate(R.layout.activity_fetched_list, null);
		favoriteList = contentView
				.findViewById(R.id.listViewinvocation);
		searchLayout = contentView
				.findViewById(R.id.linesearch);
		// This shared layout carries a search bar that the favorites screen hides. GONE also frees
		// its space.
		searchLayout.setVisibility(View.GONE);
		titleView = contentView.findViewById(R.id.textView1);
		titleView.setText("المفضلات");

		// The SlideView becomes the window content, so later lookups go through contentView or
		// menuView.
		slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuView = inflater.inflate(R.layout.menu_left, null);
		menuItems = AppState.getMenuItems();
		menuAdapter = new MenuAdapter(this,R.layout.custom_menuleft_row, menuItems);
		leftMenuList = menuView.findViewById(R.id.list);
		leftMenuList.setDividerHeight(1);
		leftMenuList.setAdapter(menuAdapter);
		slideButton = contentView.findViewById(R.id.BtnSlide);
		contentLayout = contentView.findViewById(R.id.linearlay);

		// Order matters: index 0 is the menu, which FavoriteScrollListener shifts left by the
		// button width, and index 1 is the content.
		View[] children = new View[] { menuView, contentView };
		int scrollToViewIdx = 1;
		slideView.addPanels(children, scrollToViewIdx, new FavoriteScrollListener(slideButton));
		activity = FavoriteActivity.this;

		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		// Open-menu scroll offset, e.g. width 1080 and menuRatio 90 give 1080 - 1080*90/540 =
		// 1080 - 180 = 900. Multiplying first avoids losing precision in integer division.
		slideOffset = display.getWidth() - display.getWidth() * MainActivity.menuRatio / 540;

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setupStrictMode() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

	}

	/**
	 * Set up listeners for view
	 */
	private void setupListeners() {
		leftMenuList.setOnItemClickListener(this);
		favoriteList.setOnItemClickListener(this);
		toggleListener = new FavoriteToggleClickListener(slideView,menuView);
		slideButton.setOnClickListener(toggleListener);
		contentLayout.setOnClickListener(toggleListener);
	}

	/**
	 * Handler for slide of menu view
	 *
	 * @param slider   Slide view to scroll
	 * @param menuView Menu view whose measured width is the scroll target
	 */
	private void slideTo(SlideView slider, View menuView) {
		// Scrolls to the menu's measured width when slidOut is set, otherwise to 0, and always
		// clears slidOut afterwards.
		int measuredWidth = menuView.getMeasuredWidth();
		menuView.setVisibility(View.VISIBLE);
		if (!slidOut) {
			Log.d("===slide==", "Scroll to right");
			slider.smoothScrollTo(0, 0);
		} else {
			Log.d("===slide==", "Scroll to left");
			slider.smoothScrollTo(measuredWidth, 0);
		}
		slidOut = false;
	}

	/**
	 * Back button event
	 * @param v View
	 */
	public void backClick(View v) {
		finish();
	}

	/**
	 * Menu butotn event
	 * @param v View
	 */
	public void menuClick(View v) {

	}

	/**
	 * On result from other activity
	 * @param requestCode Request Code
	 * @param resultCode Result Status
	 * @param data Returned intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies the slide animation when returning from a screen started with request code 500.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before the menu can be used so menu taps recognise this screen as current.
		AppState.currentActivity = FavoriteActivity.class.getSimpleName();
		setupStrictMode();
		initViews();
		setupListeners();
	}

	/**
	 * When click on list item
	 * @param parent Adapter view
	 * @param v View
	 * @param position Clicked position
	 * @param id Clicked Id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent;
		// Positions map to 0 Main, 1 Favorite, 2 Rosary, 3 FetchedList, 4 Alarm and 5 Settings.
		// This assumes that order in AppState.getMenuItems().
		if (parent == leftMenuList) {
			// With slidOut true, slideTo scrolls to the menu width, the same position the toggle
			// listener uses to close the menu.
			slidOut = true;
			slideTo(slideView, menuView);
			// The menu is closed now, so the toggle and the list are back in their closed state.
			toggleListener.isToggled = false;
			listEnabled = true;
			favoriteList.setEnabled(true);
			favoriteList.setClickable(true);
			if (2 == position) {
				// currentActivity holds a simple class name, so these literals must equal the
				// target class names. Tapping the current screen only closes the menu.
				if (!AppState.currentActivity.equals("RosaryActivity")) {
					intent = new Intent(this, RosaryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (position == 0) {
				if (!AppState.currentActivity.equals("MainActivity")) {
					intent = new Intent(this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}

			}
			if (1 == position) {
				if (!AppState.currentActivity.equals("FavoriteActivity")) {
					intent = new Intent(this, FavoriteActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (5 == position) {
				if (!AppState.currentActivity.equals("SettingsActivity")) {
					intent = new Intent(this, SettingsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

			if (3 == position) {
				if (!AppState.currentActivity.equals("FetchedListActivity")) {
					intent = new Intent(this, FetchedListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}
			if (4 == position) {
				if (!AppState.currentActivity.equals("AlarmActivity")) {
					intent = new Intent(this, AlarmActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 500);
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}

		} else if (parent == favoriteList) {
			PrayerRecord favorite = entries.get(position);
			intent = new Intent(this, ShowPdfActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("catTitle", favorite.getTitle());
			intent.putExtra("catIndex", favorite.getCategory());
			intent.putExtra("catSelectedFile", favorite.getFileName());
			intent.putExtra("isFavoriteActivity", "true");
			startActivityForResult(intent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
	}

	/**
	 * On resume activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = FavoriteActivity.class.getSimpleName();
		// Cleared while the menu is open and reset here because the screen comes back with the
		// list active.
		listEnabled = true;
		// Reloads favorites on every resume so the list shows the database's current content. A
		// new adapter replaces the old one.
		entries = new FavoriteDatabase(this).getFavorites();
		favoriteAdapter = new FavoriteAdapter(this, R.layout.custom_fav_row,entries);
		favoriteList.setAdapter(favoriteAdapter);

	}

	/**
	 * This class for layout
	 */
	@SuppressWarnings("deprecation")
	private class FavoriteScrollListener implements SlideView.LayoutCallback {

		/**
		 * Toggled button
		 */
		private View button;

		/**
		 * Width of button
		 */
		private int buttonWidth;

		/**
		 * Main constructor
		 *
		 * @param toggleButton Button for slide view
		 */
		public FavoriteScrollListener(View toggleButton) {
			this.button = toggleButton;
		}

		/**
		 * Compute the size of a view in the slideView.
		 *
		 * @param index   View index in the slideView (0 - N)
		 * @param width   The measured width of the slideView
		 * @param height  The measured height of the slideView
		 * @param outDims The width and height that will be applied to the
		 *                child.
		 */
		@Override
		public void computeLayout(int index, int width, int height,
								  int[] outDims) {
			// buttonWidth stays 0 until onGlobalLayout first runs, so the first layout pass does
			// not shift the menu panel.
			outDims[0] = width;
			outDims[1] = height;
			// The first panel is shifted left by the button width
			if (index == 0) {
				outDims[0] = width - buttonWidth;
			}
		}

		/**
		 * Complete layout.
		 */
		@Override
		public void onGlobalLayout() {
			// Measured here because getMeasuredWidth is 0 before the first layout pass.
			buttonWidth = button.getMeasuredWidth();
			System.out.println("btnWidth=" + buttonWidth);
		}

	}

	/**
	 * Event handler for slide view
	 */
	private class FavoriteToggleClickListener implements View.OnClickListener {

		/**
		 * Is toggled already?
		 */
		private boolean isToggled = false;

		/**
		 * Slide view for menu slide
		 */
		private SlideView slideView;

		/**
		 * Menu view for slide
		 */
		private View menuView;

		/**
		 * Main constructor
		 *
		 * @param slideView Slide view for menu
		 * @param menuView  View for menu
		 */
		public FavoriteToggleClickListener(SlideView slideView, View menuView) {
			this.slideView = slideView;
			this.menuView = menuView;
		}

		/**
		 * Click Event handler
		 *
		 * @param v View
		 */
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The slide button and contentLayout share this instance, and so its isToggled.
			int measuredWidth = menuView.getMeasuredWidth();
			menuView.setVisibility(View.VISIBLE);

			if (!isToggled) {
				Log.d("===slide==", "Scroll to right");
				Log.d("===clicked==", "clicked");
				// Opening uses slideOffset from initViews instead of the menu's measured width.
				measuredWidth = slideOffset;
				listEnabled = false;
				// Disabled so taps on favorites do nothing while the menu is open.
				favoriteList.setEnabled(false);
				favoriteList.setClickable(false);
			} else {
				listEnabled = true;
				Log.d("===slide==", "Scroll to left");
				Log.d("===clicked==", "clicked");
				favoriteList.setEnabled(true);
				favoriteList.setClickable(true);
			}
			slideView.smoothScrollTo(measuredWidth, 0);
			isToggled = !isToggled;
		}

	}

}
