package com.CyraNia.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.alarm.list.MenuAdapter;
import app.alarm.model.PrayerRecord;
import app.alarm.model.TextHolder;

import com.CyraNia.alarm.AlarmActivity;

import app.alarm.db.FavoriteDatabase;
import app.alarm.common.AppState;

import java.util.ArrayList;
import java.util.List;

public class FetchedListActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Static, so shared by all instances. A menu tap sets it and slideTo clears it.
	 */
	static boolean slidOut;
	/**
	 * ListView for searched search list
	 */
	private ListView resultList;
	/**
	 * Database for favorite prayers
	 */
	FavoriteDatabase database;
	/**
	 * List of prayer records
	 */
	private List<PrayerRecord> entries;
	/**
	 * Array of prayer titles
	 */
	private ArrayList<String> allTitles;
	/**
	 * Filtered title list
	 */
	private ArrayList<String> filteredTitles;
	private ArrayAdapter<String> resultAdapter;
	private Context context;
	/**
	 * Selected index
	 */
	private int selectedIndex;
	/**
	 * To check any value has found from array of titles
	 */
	private boolean found = false;
	/**
	 * Layout for content view
	 */
	private RelativeLayout contentLayout;
	/**
	 * Button for slide view
	 */
	private Button slideButton;
	/**
	 * View for content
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
	 * ListView for menu items
	 */
	private ListView leftMenuList;
	/**
	 * Array for menu items
	 */
	private ArrayList<TextHolder> menuItems = new ArrayList<>();
	/**
	 * Adapter for menu
	 */
	private MenuAdapter menuAdapter;
	/**
	 * Field for typing searched text
	 */
	private EditText searchField;
	/**
	 * Button for cancel button
	 */
	private Button cancelButton;
	private Button searchButton;
	private TextView titleView;
	private int slideOffset;
	/**
	 * The one toggle listener that the slide button and the content layout share
	 */
	private FetchedToggleClickListener toggleListener;
	/**
	 * Main view
	 */
	private Activity activity;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setupStrictMode() {
		// permitAll stops StrictMode from flagging main-thread disk work such as
		// database.getAllRecords().
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * Set up listeners
	 */
	private void setupListeners() {
		toggleListener = new FetchedToggleClickListener(slideView, menuView);
		slideButton.setOnClickListener(toggleListener);
		leftMenuList.setOnItemClickListener(this);
		resultList.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		contentLayout.setOnClickListener(toggleListener);
		cancelButton.setOnClickListener(this);
		View[] children = new View[]{menuView, contentView};
		int scrollToViewIdx = 1;
		// Needs menuView and contentView from initViews, so this must run after it. Index 0 is the
		// menu panel that FetchedScrollListener shifts.
		slideView.addPanels(children, scrollToViewIdx, new FetchedScrollListener(slideButton));
	}

	/**
	 * Handler for slide of menu view
	 * @param slider Slide view to scroll
	 * @param menuView Menu view whose measured width is the scroll target
	 */
	private void slideTo(SlideView slider, View menuView) {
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
	 * Initialize all view
	 */
	private void initViews() {
		context = this;
		activity = this;

		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		// Open-menu scroll offset, e.g. width 720 and menuRatio 60 give 720 - 720*60/540 = 720 -
		// 80 = 640. Multiplying before dividing keeps integer precision.
		slideOffset = display.getWidth() - display.getWidth() * MainActivity.menuRatio / 540;

		// Created before the first filter so the adapter always gets a list, even if filtering
		// throws.
		filteredTitles = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(FetchedListActivity.this);
		contentView = inflater.inflate(R.layout.activity_fetched_list, null);
		resultList = contentView.findViewById(R.id.listViewinvocation);
		cancelButton = contentView.findViewById(R.id.buttoncancel);
		searchButton = contentView.findViewById(R.id.searchButton);
		searchField = contentView.findViewById(R.id.edittsearch);
		titleView = contentView.findViewById(R.id.textView1);
		titleView.setText("بحث");

		slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuView = inflater.inflate(R.layout.menu_left, null);
		menuItems = AppState.getMenuItems();
		menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);
		leftMenuList = menuView.findViewById(R.id.list);
		leftMenuList.setDividerHeight(1);
		leftMenuList.setAdapter(menuAdapter);
		slideButton = contentView.findViewById(R.id.BtnSlide);
		contentLayout = contentView.findViewById(R.id.linearlay);

		// entries and allTitles share indices, so allTitles.get(i) is the title of entries.get(i).
		// Result-list clicks rely on this to map a tapped title back to its record.
		database = new FavoriteDatabase(this);
		entries = database.getAllRecords();
		allTitles = new ArrayList<>();
		for (int j = 0; j < entries.size(); j++) {
			PrayerRecord listRecord = entries.get(j);
			allTitles.add(listRecord.getTitle());
		}

		try {

			// Runs once with the field's initial text. With nothing typed, every non-empty title
			// is listed because contains of an empty string is true.
			for (int i = 0; i < allTitles.size(); i++) {

				if (!allTitles.get(i).isEmpty()) {
					// String.contains makes this a case-sensitive substring match.
					if (allTitles.get(i).toString()
							.contains(searchField.getText().toString())) {
						searchField.getText().toString();
						filteredTitles.add(allTitles.get(i));
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		resultAdapter = new ArrayAdapter<>(context,R.layout.custom_fetch_row, filteredTitles);

		resultList.setAdapter(resultAdapter);

		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// A new list and a new adapter are built on every change, so filteredTitles always
				// matches what resultList shows. Item clicks index into it.
				filteredTitles = new ArrayList<>();

				for (int i = 0; i < allTitles.size(); i++) {

					try {

						// The try is per title, so an exception on one title, such as a null,
						// skips only that title.
						if (!allTitles.get(i).isEmpty()) {
							if (allTitles.get(i).toString()
									.contains(searchField.getText().toString())) {
								filteredTitles.add(allTitles.get(i));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				resultAdapter = new ArrayAdapter<>(
						context,
						R.layout.custom_fetch_row, filteredTitles);

				resultList.setAdapter(resultAdapter);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Back button event
	 * @param v View
	 */
	public void backClick(View v) {
		finish();
	}

	/**
	 * Cancel button event handler
	 *
	 * @param view Clicked view
	 */
	public void cancelClick(View view) {
		searchField.setText("");
		// Clearing the field already triggers onTextChanged and rebuilds the list before the
		// keyboard is hidden.
		resultAdapter.getFilter().filter("");
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	/**
	 * Menu button event handler
	 * @param v View
	 */
	public void menuClick(View v) {

	}

	/**
	 * Result from other activity
	 * @param requestCode Request Code
	 * @param resultCode Result Code
	 * @param data Returned intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			try {
				resultList.setAdapter(null);
				resultAdapter = new ArrayAdapter<>(context,R.layout.custom_fetch_row, allTitles);
				resultList.setAdapter(resultAdapter);
				// setText fires the TextWatcher, which rebuilds filteredTitles and sets a new
				// adapter over it, replacing the allTitles adapter set just above.
				searchField.setText("");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppState.currentActivity = FetchedListActivity.class.getSimpleName();
		// The StrictMode policy is set before initViews, which reads the database on the main
		// thread.
		setupStrictMode();
		initViews();
		setupListeners();
	}

	/**
	 * click event of list items
	 * @param parent AdapterView
	 * @param v View
	 * @param position Clicked position
	 * @param id Clicked position id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
		Intent intent;
		if (parent == leftMenuList) {
			slidOut = true;
			slideTo(slideView, menuView);
			// The menu is closed now, so the toggle and the list are back in their closed state.
			toggleListener.isToggled = false;
			resultList.setEnabled(true);
			if (2 == position) {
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
			if (3 == position) {
				if (!AppState.currentActivity.equals("FetchedListActivity")) {
					intent = new Intent(this, FetchedListActivity.class);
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
			// Positions 0, 1, 2, 3 and 5 also end here and return, so they skip the shared
			// transition at the end. Only a fresh Alarm launch falls through to it.
			if (4 != position || AppState.currentActivity.equals("AlarmActivity")) {
				return;
			}
			intent = new Intent(this, AlarmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 500);

		} else if (parent == resultList) {
			// Maps the tapped filtered row back to its index in entries by comparing titles. With
			// duplicate titles the first match wins, because found stops later matches from
			// overwriting selectedIndex.
			found = false;
			PrayerRecord listRecord;
			String title;
			// When filteredTitles is empty, position is used directly as an index into entries.
			if (filteredTitles.size() > 0) {

				for (int i = 0; i < allTitles.size(); i++) {

					if (allTitles.get(i).toString()
							.equals(filteredTitles.get(position).toString())) {
						if (!found) {
							selectedIndex = i;
							found = true;
						}
						System.out.println("");
					}

				}
			} else {
				selectedIndex = position;
			}
			// If no title matched, selectedIndex keeps its previous value, which is 0 on the first
			// tap.
			listRecord = entries.get(selectedIndex);
			title = listRecord.getTitle();
			listRecord.getFileName();
			intent = new Intent(FetchedListActivity.this,
					ShowPdfActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Title", title);
			// These flags are Strings, not booleans, so they must be read with getStringExtra.
			intent.putExtra("isFavoriteActivity", "false");
			intent.putExtra("isFetchedListActivity", "true");
			intent.putExtra("catTitle", listRecord.getTitle());
			intent.putExtra("catIndex", listRecord.getCategory());
			intent.putExtra("catSelectedFile", listRecord.getFileName());
			startActivityForResult(intent, 500);
		} else {
			return;
		}
		// Reached only after a result-list tap or an Alarm menu launch.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	/**
	 * On resume activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reset on resume because other screens overwrite AppState.currentActivity.
		AppState.currentActivity = FetchedListActivity.class.getSimpleName();
	}

	/**
	 * Slide scroll listener
	 */
	@SuppressWarnings("deprecation")
	class FetchedScrollListener implements SlideView.LayoutCallback {

		/**
		 * Button for slide
		 */
		View button;
		/**
		 * Width of button
		 */
		int buttonWidth;

		/**
		 * Main constructor
		 * @param toggleButton Slide Button
		 */
		public FetchedScrollListener(View toggleButton) {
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
		public void computeLayout(int index, final int width, final int height,
								  int[] outDims) {
			// buttonWidth stays 0 until onGlobalLayout first runs, so the first layout pass does
			// not shift the menu panel.
			outDims[0] = width;
			outDims[1] = height;
			if (index == 0) {
				outDims[0] = width - buttonWidth;
			}
		}

		/**
		 * Complete layout.
		 */
		@Override
		public void onGlobalLayout() {
			buttonWidth = button.getMeasuredWidth();
			System.out.println("btnWidth=" + buttonWidth);
		}

	}

	/**
	 * Event handler for slideview
	 */
	class FetchedToggleClickListener implements View.OnClickListener {

		/**
		 * The slide button and contentLayout share this instance, and so this state.
		 */
		boolean isToggled = false;
		SlideView slideView;
		View menuView;

		/**
		 * Main constructor
		 *
		 * @param slideView Slide view for menu
		 * @param menuView  View for menu
		 */
		public FetchedToggleClickListener(SlideView slideView, View menuView) {
			this.slideView = slideView;
			this.menuView = menuView;
		}

		/**
		 * Click event handler
		 *
		 * @param v View
		 */
		@Override
		public void onClick(View v) {
			int measuredWidth = menuView.getMeasuredWidth();
			menuView.setVisibility(View.VISIBLE);
			if (!isToggled) {

				// Opening scrolls to slideOffset rather than the menu width and disables
				// resultList while the menu covers it.
				slideView.smoothScrollTo(slideOffset, 0);
				resultList.setEnabled(false);
			} else {
				Log.d("===slide==", "Scroll to left");
				Log.d("===clicked==", "clicked");
				resultList.setEnabled(true);
				slideView.smoothScrollTo(measuredWidth, 0);
			}
			isToggled = !isToggled;
		}

	}

}
