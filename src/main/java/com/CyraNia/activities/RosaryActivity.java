package com.CyraNia.activities;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alarm.common.AppState;
import app.alarm.list.MenuAdapter;
import app.alarm.model.TextHolder;

import androidx.fragment.app.FragmentActivity;

import com.CyraNia.alarm.AlarmActivity;

import java.util.ArrayList;

/**
 * Panels, the counter and the bead column are driven by touch and swipe handlers; current and
 * total counts are kept in the "Mydata" preferences.
 */
@SuppressLint("NewApi")
public class RosaryActivity extends FragmentActivity implements View.OnTouchListener,
		AdapterView.OnItemClickListener {
	private SlideView slideView;
	private ArrayList<TextHolder> menuItems;
	private MenuAdapter menuAdapter;
	private ListView menuList;
	private int menuScrollOffset;
	private View mainView, menuView;
	private TextView hintText, counterText;
	private RelativeLayout mainLayout;
	private ImageView soundIcon;
	private Button slideButton;
	/**
	 * The one toggle listener that the slide button and the trigger area share
	 */
	private MenuToggleListener menuToggle;
	/**
	 * Static, so the value set by onItemClick carries into the next scrollMenu call, which resets
	 * it to false.
	 */
	private static boolean slidLeft;
	public static Boolean interactionEnabled = true;
	private GestureDetector gestureDetector;
	private LinearLayout linearmainmala;
	private int trackIndex = 0, totalcount = 0, currentCount = 0;

	private Activity activity;
	


	public RosaryActivity() {
		new MediaPlayer();

		menuItems = new ArrayList<TextHolder>();
		flingReady = true;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initViews() {
		gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        activity = this;

		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		// Integer arithmetic, so the multiply comes before the divide. With width 1080 and a
		// menuRatio of 130: 1080 - 1080*130/540 = 820.
		menuScrollOffset = display.getWidth() - display.getWidth() * MainActivity.menuRatio / 540;
		LayoutInflater inflator = LayoutInflater.from(this);
        
		mainView = inflator.inflate(R.layout.activity_rosary, null);
		soundIcon = mainView.findViewById(R.id.imgsound);
		if(AppState.soundEnabled){
			soundIcon.setImageResource(R.drawable.unmute);
		}else{
			soundIcon.setImageResource(R.drawable.mute);
		}

		hintText = mainView.findViewById(R.id.textView1);
		hintText.setVisibility(View.INVISIBLE);
        mainLayout = mainView.findViewById(R.id.mainrel);
        linearmainmala = mainView.findViewById(R.id.linearmainmala);
        counterText = mainView.findViewById(R.id.txtcurrentcount);

        SharedPreferences sharedpreferences;
		sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
		// The keys "CurrrentMove" and "TotalMove" must match those in saveCounts exactly, or
		// stored counts read back as 0.
		currentCount = sharedpreferences.getInt("CurrrentMove", 0);
		totalcount = sharedpreferences.getInt("TotalMove", 0);
		// Either way the counter shows four digits, so 7 becomes "0007". At 0 the values just read
		// are written straight back.
		if (currentCount != 0)
		{
			String paddedScore = String.format("%04d", currentCount);
			counterText.setText(paddedScore);
		}
		else 
		{
			saveCounts();
			String paddedScore = String.format("%04d", currentCount);
			counterText.setText(paddedScore);
		}
		

		
		// The slide view becomes the content view; mainView is shown only as one of its panels.
		slideView = (SlideView) inflator.inflate(R.layout.layout_holder, null);
		setContentView(slideView);

		menuView = inflator.inflate(R.layout.menu_left, null);
		menuItems = AppState.getMenuItems();
		menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row,
				menuItems);

		slideButton = mainView.findViewById(R.id.BtnSlide);
		// The button and the trigger area share one listener, so both see the same open or closed
		// state.
		menuToggle = new MenuToggleListener(slideView,
				menuView);
		slideButton.setOnClickListener(menuToggle);
		slideTrigger = mainView.findViewById(R.id.linearlay);
		slideTrigger.setOnClickListener(menuToggle);
		
		// The menu is index 0, the panel ButtonWidthListener shifts left.
		View[] views = { menuView, mainView };
		slideView.addPanels(views, 1, new ButtonWidthListener(slideButton));

		menuList = menuView.findViewById(R.id.list);
		menuList.setDividerHeight(1);
		menuList.setAdapter(menuAdapter);

		

	}

	private void permitAllThreadPolicy() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	/**
	 * Closing (slidLeft false) scrolls to 0; otherwise to the pane's measured width.
	 */
	private void scrollMenu(SlideView sv, View pane) {
		int width = pane.getMeasuredWidth();
		pane.setVisibility(View.VISIBLE);
		if (!slidLeft) {
			Log.d("===slide==", "Scroll to right");
			sv.smoothScrollTo(0, 0);
		} else {
			Log.d("===slide==", "Scroll to left");
			sv.smoothScrollTo(width, 0);
		}
		slidLeft = false;
	}

	private class ButtonWidthListener implements SlideView.LayoutCallback {
		int btnWidth;
		View btn;

		public ButtonWidthListener(View btn) {
			super();
			this.btn = btn;
		}

		/**
		 * btnWidth stays 0 until onGlobalLayout has run, so before that no shift is applied.
		 */
		public void computeLayout(int panelId, int width, int height,
				int[] panelDimens) {
			// shift the menu panel left by the button width

			panelDimens[0] = width;
			panelDimens[1] = height;
			if (panelId == 0)
				panelDimens[0] -= btnWidth;
		}

		public void onGlobalLayout() {
			btnWidth = btn.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}
	}

	/**
	 * Handles clicking of the "MENU" button.
	 */
	class MenuToggleListener implements View.OnClickListener {
		boolean menuOut = false;
	

		SlideView sv;
		View pane;

		public MenuToggleListener(SlideView sv, View pane) {
			super();
			this.sv = sv;
			this.pane = pane;

		}

		/**
		 * Opening scrolls to menuScrollOffset and blocks counting and the sound button. Closing
		 * scrolls to the pane's measured width and restores them.
		 */
		public void onClick(View v) {
			int width = pane.getMeasuredWidth();
			pane.setVisibility(View.VISIBLE);

			if (!menuOut) {
				interactionEnabled = false;
				width = menuScrollOffset;
				
				soundIcon.setEnabled(false);
				linearmainmala.setEnabled(false);
				soundIcon.setEnabled(false);
				
			} else {

				interactionEnabled = true;
				soundIcon.setClickable(true);
				linearmainmala.setEnabled(true);
				soundIcon.setEnabled(true);
				linearmainmala.setEnabled(true);
				soundIcon.setEnabled(true);
				
				
			}
			sv.smoothScrollTo(width, 0);
			menuOut = !menuOut;
		}

	}

	private void setListeners() {
		linearmainmala.setOnTouchListener(this);
		mainLayout.setOnTouchListener(this);
		mainLayout.bringToFront();
		menuList.setOnItemClickListener(this);
	}

	public void saveCounts() {
		SharedPreferences sharedpreferences;
		sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putInt("CurrrentMove", currentCount);
		editor.putInt("TotalMove", totalcount);
		editor.commit();
	}
	
	/**
	 * The handlers below are public with a View parameter so a layout onClick attribute can find
	 * them.
	 */
	public void backClick(View v) {
		finish();
	}


	/**
	 * AppState.soundEnabled is static, so the choice is shared with every other screen.
	 */
	public void mSound(View view) {
		if(AppState.soundEnabled){
		AppState.soundEnabled = false;
		soundIcon.setImageResource(R.drawable.mute);
		}else{
			AppState.soundEnabled = true;
			soundIcon.setImageResource(R.drawable.unmute);
		}

	}
	
	public void menuClick(View view) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.currentActivity = "RosaryActivity";
		permitAllThreadPolicy();
		initViews();
		// Listeners need the views built by initViews, so this order must stay.
		setListeners();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Set before scrollMenu so the menu scrolls to the pane width.
		slidLeft = true;
		scrollMenu(slideView, menuView);
		// The menu is closed now, so the toggle, counting and the sound button are back too.
		menuToggle.menuOut = false;
		interactionEnabled = true;
		soundIcon.setEnabled(true);
		linearmainmala.setEnabled(true);
		// Positions 0 to 5 map to fixed screens, so the order of AppState.getMenuItems must match.
		// A tap on the screen already shown starts nothing.
		if (1 == position) {
			if (!AppState.currentActivity.equals("FavoriteActivity")) {
				Intent intent = new Intent(this, FavoriteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Every screen uses request code 550. onActivityResult only replays the
				// transition.
				startActivityForResult(intent, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

			}
		}

		if (0 == position) {
			if (!AppState.currentActivity.equals("MainActivity")) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

			}
		}
		if (5 == position) {
			if (!AppState.currentActivity.equals("SettingsActivity")) {
				Intent intentSettings = new Intent(this, SettingsActivity.class);
				intentSettings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intentSettings, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

			}
		}
		if (2 == position) {
			if (!AppState.currentActivity.equals("RosaryActivity")) {
				Intent intent = new Intent(this, RosaryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

			}
		}
		if (4 == position) {
			if (!AppState.currentActivity.equals("AlarmActivity")) {
				Intent intent = new Intent(this, AlarmActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

			}
		}

		if (3 == position) {
			if (!AppState.currentActivity.equals("FetchedListActivity")) {
				Intent intent = new Intent(this,
						FetchedListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 550);
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.currentActivity = "RosaryActivity";
		try {
			// Resets the state the menu may have left disabled and rebuilds the beads from
			// scratch. Any failure is printed and otherwise ignored.
			interactionEnabled = true; 
			soundIcon.setEnabled(true);
			linearmainmala.setEnabled(true);
			soundIcon.setEnabled(true);
			createBeadButtons();
            
		} catch (Exception e) {
			System.out.print(""+e);
		}

	}

	private Boolean flingReady;
	private RelativeLayout slideTrigger;

	class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

		

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			System.out.println("onFling:");
			System.out.println("values:"+(e1.getY()+">>"+e2.getX()));
			// Mostly horizontal flings are ignored. Only a downward move of more than 5 px counts.
			if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
					- e2.getY())) {
				return false;
			} else {
				if (e2.getY() - e1.getY() > 5 && interactionEnabled && flingReady) {
					// Cleared here and set again only at the end of animateBeads, so one fling
					// counts once until the beads settle.
					flingReady = false;
                    try {
                    		advanceCount();
                    } catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
			}
			return false;

		}

		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true keeps the down event consumed, so the detector sees the whole gesture it
		// needs to report a fling.
		gestureDetector.onTouchEvent(event);

		return true;
	}
	
	/**
	 * Four beads with ids 0 to 3 at offset*1 to offset*4. With screenHeight 888 that is y 20, 40,
	 * 60, 80.
	 */
	public void createBeadButtons(){
		linearmainmala.removeAllViews();
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		
		Button first = new Button(this);
		first.setId(0);
		first.setWidth(55);
		first.setHeight(55);
		first.setBackgroundResource(R.drawable.bead);
		first.setY(getBeadOffset());
		first.setLayoutParams(layoutParams);
		System.out.println("Screen Height : "+ AppState.screenHeight+getBeadOffset());
		linearmainmala.addView(first);
		
		Button second = new Button(this);
		second.setId(1);
		second.setWidth(55);
		second.setHeight(55);
		second.setBackgroundResource(R.drawable.bead);
		second.setY(getBeadOffset()*2);
		second.setLayoutParams(layoutParams);
		linearmainmala.addView(second);
		
		Button third = new Button(this);
		third.setId(2);
		third.setWidth(55);
		third.setHeight(55);
		third.setBackgroundResource(R.drawable.bead);
		third.setY(getBeadOffset()*3);
		third.setLayoutParams(layoutParams);
		linearmainmala.addView(third);
		
		Button last = new Button(this);
		last.setId(3);
		last.setWidth(55);
		last.setHeight(55);
		last.setBackgroundResource(R.drawable.bead);
		last.setY(getBeadOffset()*4);
		last.setLayoutParams(layoutParams);
		linearmainmala.addView(last);
	}
	@SuppressLint("NewApi")
	public void animateBead()
    {
        // Called from the worker thread in advanceCount, so the animation is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                activity = RosaryActivity.this;
                int offY  = activity.getWindowManager().getDefaultDisplay().getHeight()+10;
                // Child 3 is the lowest bead; it drops to 10 px below the screen height over 180
                // ms.
                Button lastBead = (Button) linearmainmala.getChildAt(3);
               
                ObjectAnimator move = ObjectAnimator.ofFloat(lastBead, "y",
                		offY);
                move.setDuration(180);
                move.start();
            }
        });
         
    }
	
	public void refreshclick(View v) {
		// Only the current count is reset; the total stays.
		currentCount = 0;
		String paddedScore = String.format("%04d", 0);
		counterText.setText(paddedScore);
		saveCounts();

	}
	
	// after the bead has dropped, a new bead is added on top
	private final Handler beadHandler = new Handler(new RosaryHelper());

	class RosaryHelper implements Handler.Callback {
		final RosaryActivity activity = RosaryActivity.this;

        @Override
        public boolean handleMessage(Message msg) {
            // Only message 3 rebuilds the column; other codes are consumed and ignored.
            if (msg.what == 3)
                    RosaryActivity.this.runOnUiThread(new RosaryRunnable(this));
            return true;
    }
}
	
	public void advanceCount() {
		currentCount++;
		if (trackIndex < 3) {
			trackIndex++;
		} else {
			trackIndex = 0;
		}

		// The count runs 1 to 108. The 109th swipe shows 1 again and raises the total by one.
		if (currentCount >= 109) {
			currentCount = 1;
			totalcount++;
		}
		// The 500 ms sleep outlasts the 180 ms drop, so the new bead arrives after the old one has
		// left.
		Thread t = new Thread() {

            @Override
            public void run() {

            	 animateBead();

                try {
                	Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                beadHandler.sendEmptyMessage(3);
            }
    };
    t.start();
		
		// The counter and preferences update at once, before the animation finishes.
		counterText.setText(String.format("%04d", currentCount));
		saveCounts();
		
		
	}
	
	private Button firstBead, secondBead, thirdBead;
	
	@SuppressLint("NewApi")
	public void animateBeads(){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 0);
		
		Button first = new Button(this);
		first.setId(0);
		first.setWidth(55);
		first.setHeight(55);
		first.setY(0);
		first.setBackgroundResource(R.drawable.bead);
		first.setLayoutParams(layoutParams);
		// The new bead goes in at index 0 at y 0 and slides to the top offset. The dropped bead
		// becomes child 4 and stays below the screen until createBeadButtons clears the layout.
		linearmainmala.addView(first, 0);
		
		firstBead = (Button)linearmainmala.getChildAt(0);
		ObjectAnimator move = ObjectAnimator.ofFloat(firstBead, "y",
				getBeadOffset());
        move.setDuration(55);
        move.start();
		
		// After the insert, children 1 to 3 are the former top three beads; they move down one
		// spacing each.
		firstBead = (Button)linearmainmala.getChildAt(1);
        secondBead = (Button)linearmainmala.getChildAt(2);
		thirdBead = (Button)linearmainmala.getChildAt(3);
		// Beads are swipe surfaces too, so a swipe on one still reaches the detector.
		firstBead.setOnTouchListener(this);
		secondBead.setOnTouchListener(this);
		thirdBead.setOnTouchListener(this);
		
		move = ObjectAnimator.ofFloat(firstBead, "y",
				getBeadOffset()+getBeadSpacing());
      move.setDuration(55);
      move.start();
		
	     move = ObjectAnimator.ofFloat(secondBead, "y",
	    		 getBeadOffset()+(getBeadSpacing()*2));
	    move.setDuration(55);
	    move.start();
		
	     move = ObjectAnimator.ofFloat(thirdBead, "y",
	    		 getBeadOffset()+(getBeadSpacing()*3));
	    move.setDuration(55);
	    move.start();

		flingReady = true;
		if(AppState.soundEnabled){
		System.out.println("soundUNMUTE>>>");
		}else{
			System.out.println("soundMUTE>>>");
		}
			
	}
	
	@SuppressLint("NewApi")
	public int getBeadSpacing(){
		// Scaled from 80 px at a height of 888. A height of 1776 gives 160, and 0 gives 0.
		return (80*AppState.screenHeight)/888;
	}
	
	@SuppressLint("NewApi")
	public int getBeadOffset(){
		// Scaled from 20 px at a height of 888. A height of 1776 gives 40.
		return (20*AppState.screenHeight)/888;
	}

}
