/*
 * Settings screen built inside a SlideView that holds a left menu panel and a content panel.
 * onCreate relaxes the thread policy, inflates both panels and hands them to the slider, then
 * wires listeners; that order matters because setListeners reads views that setUpViews assigns.
 * Menu rows go through onItemClick to other screens, skipping any screen whose name
 * AppState.currentActivity already holds. The slide button and the content layout each toggle the
 * slider through their own MenuToggleListener, which disables the content texts on one toggle and
 * re-enables them on the next. The top and middle texts open an about screen or a share chooser.
 */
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

import common.ui.base.BaseActivity;

import com.CyraNia.alarm.AlarmActivity;

import app.alarm.list.MenuAdapter;

import app.alarm.common.AppState;

import app.alarm.model.TextHolder;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private SlideView slideView;
	private View contentView, menuView;
	private Button slideButton;
	private ArrayList<TextHolder> menuItems = new ArrayList<TextHolder>();
	private TextView titleText, topText, middleText, bottomText;
	private ListView menuList;
	private RelativeLayout linearLayout;
	private MenuAdapter menuAdapter;
	/**
	 * Static, so it is shared by every SettingsActivity instance; onItemClick sets it and
	 * slideMenu clears it.
	 */
	private static boolean menuOpen;
	private Activity activity;
	private int menuWidth;
	/**
	 * Boxed value that stays null until the first MenuToggleListener click sets it.
	 */
	private Boolean menuShown;

	private void setUpViews() {
		activity = this;
		
		Display display = getWindowManager().getDefaultDisplay();
		// Menu scroll target is the display width minus a margin scaled by menuRatio/540;
		// multiplying before dividing keeps integer precision. For example, width 1080 and
		// menuRatio 54 give 1080 - 108 = 972.
		menuWidth = display.getWidth()-((display.getWidth()*MainActivity.menuRatio)/540);

		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated with no parent so it can later be added to the slider's container as a panel.
		contentView = factory.inflate(R.layout.activity_settings, null);
		
		topText = contentView.findViewById(R.id.topText);
		middleText = contentView.findViewById(R.id.middleText);
		bottomText = contentView.findViewById(R.id.bottomText);
		
		titleText = contentView.findViewById(R.id.textView1);
		titleText.setText("الاعدادات");
		
		// layout_holder must inflate to a SlideView whose first child is a ViewGroup, because
		// addPanels adds the panels into getChildAt(0).
		slideView = (SlideView) factory.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuView = factory.inflate(R.layout.menu_left, null);

		// The adapter is given AppState's list, so the menu rows come from shared state rather
		// than from this activity.
		menuItems = AppState.getMenuItems();

		menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row,
				menuItems);

		menuList = menuView.findViewById(R.id.list);
		menuList.setDividerHeight(1);
		menuList.setAdapter(menuAdapter);

		slideButton = contentView.findViewById(R.id.BtnSlide);
		linearLayout = contentView
				.findViewById(R.id.linearlay);

		// Panel order matters: index 0 is the menu, which ButtonLayoutCallback narrows, and
		// scrollToViewIdx 1 makes SlideView scroll past it so the content panel shows first. For
		// example, width 1080 and a button 120 wide give an initial scroll of 960.
		View[] children = new View[] { menuView, contentView };
		int scrollToViewIdx = 1;
		slideView.addPanels(children, scrollToViewIdx,
				new ButtonLayoutCallback(slideButton));
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void setStrictPolicy() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// permitAll turns off StrictMode detection for this thread, so disk or network calls
			// on the main thread are not reported.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	private void setListeners() {
		middleText.setOnClickListener(this);
		topText.setOnClickListener(this);
		menuList.setOnItemClickListener(this);
		// The button and the layout get separate listener instances, and each one keeps its own
		// toggled flag.
		slideButton.setOnClickListener(new MenuToggleListener(slideView,
				menuView));
		linearLayout.setOnClickListener(new MenuToggleListener(slideView,
				menuView));
	}

	private class MenuToggleListener implements View.OnClickListener {
		SlideView slider;
		View menuView;
		boolean toggled = false;

		public MenuToggleListener(SlideView slider, View menuView) {
			this.slider = slider;
			this.menuView = menuView;
		}

		public void onClick(View v) {
			// The measured width is the scroll target only on even-numbered clicks of this
			// instance; odd clicks replace it with the activity's display-derived menuWidth.
			int menuWidth = menuView.getMeasuredWidth();
			menuView.setVisibility(View.VISIBLE);

			if (!this.toggled) {
				Log.d("===slide==", "Scroll to right");
				Log.d("===clicked==", "clicked");
				menuWidth = SettingsActivity.this.menuWidth;
				topText.setClickable(false);
				middleText.setClickable(false);
				bottomText.setClickable(false);
				topText.setEnabled(false);
				middleText.setEnabled(false);
				bottomText.setEnabled(false);
				menuShown = false;
			} else {
				Log.d("===slide==", "Scroll to left");
				Log.d("===clicked==", "clicked");
				topText.setClickable(true);
				middleText.setClickable(true);
				bottomText.setClickable(true);
				topText.setEnabled(true);
				middleText.setEnabled(true);
				bottomText.setEnabled(true);
				menuShown = true;
			}

			// The target is chosen above, and toggled flips afterwards so the next click takes the
			// other branch.
			this.slider.smoothScrollTo(menuWidth, 0);
			toggled = !toggled;
		}
	}

	/**
	 * Layout callback that narrows the first panel by the slide button's
	 * width.
	 */
	private class ButtonLayoutCallback implements SlideView.LayoutCallback {
		View button;
		/**
		 * Stays 0 until onGlobalLayout runs. SlideView's listener calls onGlobalLayout before
		 * computeLayout, so panel 0 is sized using the measured button width.
		 */
		int buttonWidth;

		public ButtonLayoutCallback(View button) {
			this.button = button;
		}

		public void computeLayout(int panel, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;

			if (panel == 0) {
				// Only the first panel is narrowed. For example, w 1080 and buttonWidth 120 give a
				// 960-wide menu panel, while the content panel stays 1080 wide.
				dims[0] = w - buttonWidth;
			}
		}

		public void onGlobalLayout() {
			this.buttonWidth = button.getMeasuredWidth();
			System.out.println("btnWidth=" + this.buttonWidth);
		}
	}

	/**
	 * onItemClick sets menuOpen to true before calling this, and the method always clears it at
	 * the end. From that caller it therefore takes the else branch and scrolls to the menu's
	 * measured width.
	 */
	private void slideMenu(SlideView slider, View menuView) {
		int menuWidth = menuView.getMeasuredWidth();
		menuView.setVisibility(View.VISIBLE);

		if (!menuOpen) {
			Log.d("===slide==", "Scroll to right");
			slider.smoothScrollTo(0, 0);
		} else {
			Log.d("===slide==", "Scroll to left");
			slider.smoothScrollTo(menuWidth, 0);
		}

		menuOpen = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Must be set before slideMenu, which reads the flag and then clears it.
		menuOpen = true;

		slideMenu(slideView, menuView);

		// Row positions map to screens: 0 main, 1 favorites, 2 rosary, 3 fetched list, 4 alarm, 5
		// settings. Each launch is skipped when AppState.currentActivity already names the target,
		// and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the
		// target in the task.
		if (2 == position) {
			if (!AppState.currentActivity.equals("RosaryActivity")) {
				Intent rosaryIntent = new Intent(SettingsActivity.this,
						RosaryActivity.class);
				rosaryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Every launch here uses request code 500, and onActivityResult does not inspect
				// it.
				startActivityForResult(rosaryIntent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

		if (position == 0) {

			if (!AppState.currentActivity.equals("MainActivity")) {
				Intent mainIntent = new Intent(SettingsActivity.this,
						MainActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(mainIntent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

		if (3 == position) {

			if (!AppState.currentActivity.equals("FetchedListActivity")) {
				Intent intent = new Intent(SettingsActivity.this,
						FetchedListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}

		if (1 == position) {

			if (!AppState.currentActivity.equals("FavoriteActivity")) {
				Intent intent = new Intent(SettingsActivity.this,
						FavoriteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
		if (5 == position) {

			// onCreate and onResume set currentActivity to SettingsActivity, so this branch does
			// not launch while this screen is the resumed one.
			if (!AppState.currentActivity.equals("SettingsActivity")) {
				Intent intent = new Intent(SettingsActivity.this,
						SettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
		if (4 == position) {

			if (!AppState.currentActivity.equals("AlarmActivity")) {
				Intent intent = new Intent(SettingsActivity.this,
						AlarmActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 500);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the views are built so menu navigation treats this screen as current;
		// onResume repeats it when returning from other screens.
		AppState.currentActivity = "SettingsActivity";
		setStrictPolicy();
		setUpViews();
		setListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replays the slide transition on every result, whatever the request or result code.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	/**
	 * Public with a single View parameter, the form used by android:onClick handlers. It opens
	 * EmailFeedBackActivity; the about screen is reached from topText in onClick.
	 */
	public void AboutClick(View v) {
		Intent feedbackIntent = new Intent(SettingsActivity.this,
				EmailFeedBackActivity.class);
		startActivityForResult(feedbackIntent, 500);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	public void backClick(View v) {
		finish();
	}

	public void menuClick(View v) {
	}

	@Override
	protected void onResume() {

		super.onResume();
		AppState.currentActivity = "SettingsActivity";
	}

	@Override
	public void onClick(View v) {

		if (v == topText) {
			Intent aboutIntent = new Intent(SettingsActivity.this,
					AboutUsActivity.class);

			startActivityForResult(aboutIntent, 500);
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		} else if (v == middleText) {
			// The shared text is the store link built from this package name, followed by a fixed
			// label on the next line.
			String shareBody = "https://play.google.com/store/apps/details?id="
					+ this.getPackageName();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + "الخلاصة");
			startActivity(Intent.createChooser(sendIntent, "Share with"));
		}
	}

}
