/*
 * Runs a screen that builds a two-panel sliding view: a left menu and a content panel with twelve
 * category tiles. The tiles open a PDF viewer and the menu rows open other screens. onCreate stops
 * any playing alarm and calls initViews before setListeners, because the listeners need the views
 * initViews finds; it then either loads categories or asks for storage permissions. Permission
 * answers and the return from the all-files settings screen both pass through
 * onRequestPermissionsResult, which calls loadCategories once access is held. loadCategories reads
 * the tile records from FavoriteDatabase, then clears and re-downloads the PDF folders.
 */
package com.CyraNia.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import com.CyraNia.alarm.AlarmActivity;
import com.CyraNia.services.AlarmService;

import app.alarm.db.FavoriteDatabase;
import app.alarm.common.AppState;
import app.alarm.list.MenuAdapter;
import app.alarm.model.PrayerRecord;
import app.alarm.model.TextHolder;
import app.alarm.db.PrayerDatabase;
import app.files.download.DownloadBuilder;
import app.files.download.Downloader;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Static, so its value is shared by every instance of this activity. onItemClick sets it to
     * true just before slideMenu, and slideMenu resets it to false after each use.
     */
    private static boolean scrollToLeft = false;
    /**
     * Set by openCategory from the tapped record, and public static so code outside this class can
     * read the last chosen category.
     */
    public static String categoryIndex;
    public static String categoryTitle;
    /**
     * Numerator of the ratio menuRatio/540 that initViews takes off the display width to get
     * menuWidth.
     */
    public static int menuRatio = 130;
    ImageView tileImage1;
    ImageView tileImage10;
    ImageView tileImage11;
    ImageView tileImage12;
    private Activity activityRef;
    ImageView tileImage2;
    ImageView tileImage3;
    ImageView tileImage4;
    ImageView tileImage5;
    ImageView tileImage6;
    ImageView tileImage7;
    ImageView tileImage8;
    ImageView tileImage9;
    private SlideView slideView;
    private View menuView;
    private View contentView;
    private Button slideButton;
    private SlideToggleListener slideToggle;
    private RelativeLayout contentLayout;
    private MenuAdapter menuAdapter;
    private Activity appActivity;
    /**
     * Scroll target used by SlideToggleListener when the menu is closed; computed once in
     * initViews.
     */
    private int menuWidth;
    private ListView menuList;
    private ArrayList<TextHolder> menuItems = new ArrayList<>();
    private ArrayList<PrayerRecord> categories = new ArrayList<>();
    /**
     * The order matters: onRequestPermissionsResult reads grant results by position, index 0 for
     * write and index 1 for read.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE};
    /**
     * Names of the nine subfolders under the app's PDF directory that downloadPdfFolders empties
     * and downloads again, one per entry.
     */
    String[] folderNames = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    FavoriteDatabase dataManager;

    /**
     * Shows a dialog that cannot be cancelled and has a single OK button, so the user can only
     * leave it through okListener.
     */
    private void showPermissionDialog(String title, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityRef);
        alertDialog.setMessage(title);
        alertDialog.setPositiveButton(getString(R.string.txt_ok), okListener);
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * Maps a tile position to the record at that index in categories. An index past the list's
     * end, such as any tile before loadCategories has filled the list, throws
     * IndexOutOfBoundsException.
     */
    private void openCategory(int tileIndex) {
        PrayerRecord prayerRecord = categories.get(tileIndex);
        categoryIndex = prayerRecord.getCategory();
        categoryTitle = prayerRecord.getTitle();
        // Counts the record number from the end of the list, and getNumber must parse as an int.
        // With 12 records and number "3": (12 - 1) - (3 - 1) = 9.
        int selectedIndex = (categories.size() - 1) - (Integer.parseInt(prayerRecord.getNumber()) - 1);
        Intent intent = new Intent(this, ShowPdfActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("catTitle", categoryTitle);
        intent.putExtra("catIndex", categoryIndex);
        intent.putExtra("catSelectedIndex", String.valueOf(selectedIndex));
        // Request code 500 is also used by the menu entries; onActivityResult only reacts to 11,
        // so this return just plays the transition.
        startActivityForResult(intent, 500);
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    /**
     * The direction depends on the static scrollToLeft flag. True scrolls to the menu's measured
     * width and false scrolls back to x = 0.
     */
    private void slideMenu(SlideView slider, View menuView) {
        int measuredWidth = menuView.getMeasuredWidth();
        // The menu must be visible before the scroll so it is shown while
        // sliding.
        menuView.setVisibility(View.VISIBLE);
        if (!scrollToLeft) {
            Log.d("===slide==", "Scroll to right");
            slider.smoothScrollTo(0, 0);
        } else {
            Log.d("===slide==", "Scroll to left");
            slider.smoothScrollTo(measuredWidth, 0);
        }
        scrollToLeft = false;
    }

    // Empties each PDF folder and fetches its content again.
    private void downloadPdfFolders() {
        // Runs once for each of the nine folder names: it deletes the entries in that folder and
        // then starts a download into it, so folders are handled one after another.
        for (int i = 0; i < folderNames.length; i++) {
            // Path is external storage root + "/" + app_name + "/PDF/" + folder name + "/".
            File file = new File(Environment.getExternalStorageDirectory() + "/" + appActivity.getResources().getString(R.string.app_name) + "/PDF/" + folderNames[i] + "/");
            if (file.isDirectory()) {
                String[] fileNames = file.list();
                if (fileNames != null) {
                    Log.e("list", "" + fileNames);
                    for (int j = 0; j < fileNames.length; j++) {
                        // The boolean result of delete is ignored. A non-empty subdirectory is not
                        // removed by File.delete, so it stays in place.
                        new File(file, fileNames[j]).delete();
                    }
                } else {
                    Log.e("list", "null return");
                }
            }
            // A download is started for every folder, even one that did not exist before; the
            // builder gets the parent PDF path and the folder name separately.
            DownloadBuilder downloadBuilder = Downloader.create(this);
            downloadBuilder.setFolderName(folderNames[i]);
            downloadBuilder.setPath(Environment.getExternalStorageDirectory() + "/" + appActivity.getResources().getString(R.string.app_name) + "/PDF/");
            downloadBuilder.start();
        }
    }

    /**
     * Stores the current display size in pixels in AppState's static fields, where other code can
     * read it.
     */
    private void readScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AppState.screenWidth = displayMetrics.widthPixels;
        AppState.screenHeight = displayMetrics.heightPixels;
    }

    /**
     * Inflates the holder as the content view, then inflates the menu and content panels
     * separately and hands both to slideView. Tile n is wired to openCategory(n - 1), so the
     * twelve tiles cover indices 0 to 11.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        slideView = (SlideView) inflater.inflate(R.layout.layout_holder, null);
        setContentView(slideView);
        menuView = inflater.inflate(R.layout.menu_left, null);
        contentView = inflater.inflate(R.layout.activity_layout, null);
        tileImage1 = contentView.findViewById(R.id.img1_1);
        tileImage2 = contentView.findViewById(R.id.img2);
        tileImage3 = contentView.findViewById(R.id.img3);
        tileImage4 = contentView.findViewById(R.id.img4);
        tileImage5 = contentView.findViewById(R.id.img5);
        tileImage6 = contentView.findViewById(R.id.img6);
        tileImage7 = contentView.findViewById(R.id.img7);
        tileImage8 = contentView.findViewById(R.id.img8);
        tileImage9 = contentView.findViewById(R.id.img9);
        tileImage10 = contentView.findViewById(R.id.img10);
        tileImage11 = contentView.findViewById(R.id.img11);
        tileImage12 = contentView.findViewById(R.id.img12);
        menuItems = AppState.getMenuItems();
        Display defaultDisplay = appActivity.getWindowManager().getDefaultDisplay();
        // Integer arithmetic: on a display 1080 pixels wide, 1080 * 130 / 540 = 260, so menuWidth
        // = 1080 - 260 = 820.
        menuWidth = defaultDisplay.getWidth() - ((defaultDisplay.getWidth() * menuRatio) / 540);
        menuList = menuView.findViewById(R.id.list);
        contentLayout = contentView.findViewById(R.id.linearlay);
        slideButton = contentView.findViewById(R.id.BtnSlide);
        // The panels go in as menu then content. ButtonWidthTracker gives the layout callback the
        // slide button's measured width.
        slideView.addPanels(new View[]{menuView, contentView}, 1, new ButtonWidthTracker(slideButton));
        tileImage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(0);
            }
        });
        tileImage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(1);
            }
        });
        tileImage3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(2);
            }
        });
        tileImage4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(3);
            }
        });
        tileImage5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(4);
            }
        });
        tileImage6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(5);
            }
        });
        tileImage7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(6);
            }
        });
        tileImage8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(7);
            }
        });
        tileImage9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(8);
            }
        });
        tileImage10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(9);
            }
        });
        tileImage11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(10);
            }
        });
        tileImage12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCategory(11);
            }
        });
    }

    /**
     * Relaxes the calling thread's StrictMode policy to permit everything, then stops the alarm
     * player on a new thread if it is playing. The try/catch only covers creating and starting the
     * thread; anything thrown inside run is not caught here.
     */
    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void stopAlarmPlayback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // The policy set here applies to the thread that runs onCreate for the rest of its
            // life, not only to this method.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }
        try {
            new Thread() {
                public void run() {
                    MediaPlayer player = AlarmService.mediaPlayer;
                    if (player != null && player.isPlaying()) {
                        AlarmService.mediaPlayer.stop();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MainActivityException", "" + e.getMessage());
        }
    }

    /**
     * On Android 11 and later, opens the settings screen for this package's all-files access with
     * request code 11, so the result comes back through onActivityResult. Earlier versions have no
     * such screen and load categories at once.
     */
    private void requestAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 11);
            } catch (Exception e) {
                // If the per-app screen cannot be opened, this falls back to the general all-files
                // access settings list with the same request code.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 11);
            }
        } else {
            loadCategories();
        }
    }

    /**
     * Uses menuList, slideButton and contentLayout, so it must run after initViews has assigned
     * them, or it throws NullPointerException.
     */
    private void setListeners() {
        menuList.setOnItemClickListener(this);
        // Button and layout share one listener, so a tap on either sees the same menuOpen flag.
        slideToggle = new SlideToggleListener(slideView, menuView);
        slideButton.setOnClickListener(slideToggle);
        contentLayout.setOnClickListener(slideToggle);
    }

    @SuppressLint({"NewApi"})
    public void menuClick(View view) {
    }

    /**
     * Builds a new adapter over menuItems on every resume, so the menu list reflects whatever list
     * initViews got from AppState.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);
        menuList.setDividerHeight(1);
        menuList.setAdapter(menuAdapter);
    }

    /**
     * Every returning result plays the slide transition, whatever its request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        // The all-files access screen (code 11) returns here and goes on to the access check.
        if (requestCode == 11) {
            // An empty results array is safe here because case 11 does not read grantResults.
            onRequestPermissionsResult(requestCode, permissions, new int[0]);
        }
    }

    /**
     * Calls finish after super.onBackPressed and discards any exception it throws.
     */
    public void onBackPressed() {
        super.onBackPressed();
        try {
            finish();
        } catch (Exception e) {
        }
    }

    /**
     * activityRef and appActivity both hold this activity and are set before anything uses them.
     * The order of the calls that follow matters because setListeners depends on initViews.
     */
    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        AppState.currentActivity = "MainActivity";
        appActivity = this;
        new PrayerDatabase(appActivity);
        dataManager = new FavoriteDatabase(appActivity);
        appActivity.getSharedPreferences("LastSyncDate", MODE_PRIVATE);
        stopAlarmPlayback();
        initViews();
        setListeners();
        readScreenSize();
        // With all three granted, Android 11+ without all-files access goes through
        // requestAllFilesAccess, which opens settings before anything loads. Otherwise the
        // categories load directly.
        if (ContextCompat.checkSelfPermission(activityRef, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activityRef, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activityRef, Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                requestAllFilesAccess();
            } else {
                loadCategories();
            }
        } else {
            ActivityCompat.requestPermissions(activityRef, permissions, 10);
        }
    }

    /**
     * Handles taps only from the slide-out menu list. It closes the menu first, then starts the
     * screen for the chosen row; positions 1 to 5 use request code 500 and any position above 5
     * does nothing.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == menuList) {
            // Setting the flag makes slideMenu scroll to the menu's measured width.
            scrollToLeft = true;
            slideMenu(slideView, menuView);
            // Keeps the shared toggle listener in step with the closed menu, so the next tap on
            // the button or layout opens it again.
            slideToggle.menuOpen = false;
            // Each entry starts its screen only when AppState.currentActivity differs from the
            // target. Choosing position 0 here does nothing, since onCreate and onResume set the
            // name to "MainActivity".
            if (position == 0) {
                if (!AppState.currentActivity.equals("MainActivity")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else if (1 == position) {
                if (!AppState.currentActivity.equals("FavoriteActivity")) {
                    Intent intent = new Intent(this, FavoriteActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 500);
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                }
            } else if (2 == position) {
                if (!AppState.currentActivity.equals("RosaryActivity")) {
                    try {
                        Intent intent = new Intent(this, RosaryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 500);
                        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                    } catch (Exception e) {
                        // A failure to start this screen is printed to standard output and the
                        // menu stays closed.
                        System.out.print("" + e);
                    }
                }
            } else if (3 == position) {
                if (!AppState.currentActivity.equals("FetchedListActivity")) {
                    Intent intent = new Intent(this, FetchedListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 500);
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                }
            } else if (4 == position) {
                if (!AppState.currentActivity.equals("AlarmActivity")) {
                    Intent intent = new Intent(this, AlarmActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 500);
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                }
            } else if (5 == position && !AppState.currentActivity.equals("SettingsActivity")) {
                Intent intent = new Intent(this, SettingsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 500);
                overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
            }
        }
    }

    /**
     * Called by the system for code 10 and by onActivityResult for code 11. Other codes return at
     * once; codes 10 and 11 can end in the all-files access check below.
     */
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        boolean writeAccepted;
        boolean readExternalAccepted;
        switch (requestCode) {
            case 10:
                // An empty array, as for a cancelled request, skips to the break and so to the
                // all-files check.
                if (grantResults.length > 0) {
                    writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // Reads only positions 0 and 1 (write and read). The result for
                    // MANAGE_EXTERNAL_STORAGE at position 2 is not consulted.
                    readExternalAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (writeAccepted && readExternalAccepted) {
                        loadCategories();
                        // Loaded already: with all-files access held, the check below would load
                        // them a second time.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                            return;
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(getString(R.string.txt_permissions), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activityRef, requestedPermissions, 10);
                                }
                            });
                            return;
                        }
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showPermissionDialog(getString(R.string.txt_permissions), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activityRef, requestedPermissions, 10);
                                }
                            });
                            return;
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(getString(R.string.txt_permissions), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activityRef, requestedPermissions, 10);
                                }
                            });
                            return;
                        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showPermissionDialog(getString(R.string.txt_permissions), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activityRef, requestedPermissions, 10);
                                }
                            });
                            return;
                        }
                    }
                }
                // Reached after a grant without all-files access, after a denial with no rationale
                // shown, or with empty results; each continues to the check below.
                break;
            case 11:
                break;
            // Unknown request codes leave without loading anything.
            default:
                return;
        }
        // Both request codes end with the all-files access check on Android 11+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                loadCategories();
                return;
            }
            // The settings screen is reopened at once, so this repeats
            // until all-files access is granted.
            Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
            requestAllFilesAccess();
        }
    }

    /**
     * Keeps AppState.currentActivity naming this screen when the user comes back to it, which
     * makes the menu's position-0 row do nothing.
     */
    protected void onResume() {
        super.onResume();
        AppState.currentActivity = "MainActivity";
    }

    /**
     * Public and called from several places: onCreate, requestAllFilesAccess and both permission
     * paths.
     */
    public void loadCategories() {

        // Each call replaces the records, so tile indices refer to one copy of the list even when
        // both the permission answer and the all-files access check load them.
        categories = dataManager.getAllRecords();

        // This runs on every call, so two calls in one session delete and download the nine
        // folders twice.
        downloadPdfFolders();

    }

    /**
     * Layout callback for SlideView that makes the menu panel narrower by the slide button's
     * width. buttonWidth stays 0 until onGlobalLayout has run once.
     */
    class ButtonWidthTracker implements SlideView.LayoutCallback {
        int buttonWidth;
        View button;

        public ButtonWidthTracker(View btn) {
            this.button = btn;
        }

        /**
         * Example: with width 1080 and buttonWidth 120, screen 0 gets 960 × height and every other
         * screen gets 1080 × height.
         */
        @Override
        public void computeLayout(int whichScreen, int width, int height, int[] outDims) {
            // outDims[0] and outDims[1] are always overwritten. Only screen 0 gets the
            // button-width shift.
            outDims[0] = width;
            outDims[1] = height;
            if (whichScreen == 0) {
                outDims[0] = width - this.buttonWidth;
            }
        }

        /**
         * Reads the button's width after a layout pass, when measured sizes are set. Until then
         * computeLayout takes off 0.
         */
        @Override
        public void onGlobalLayout() {
            this.buttonWidth = this.button.getMeasuredWidth();
            System.out.println("btnWidth=" + this.buttonWidth);
        }
    }

    /**
     * One instance is shared by the slide button and the content layout. menuOpen records whether
     * the last tap opened the menu, and onItemClick also sets it to false.
     */
    private class SlideToggleListener implements View.OnClickListener {
        boolean menuOpen = false;
        SlideView slideView;
        View menuView;

        @SuppressLint({"NewApi"})
        public SlideToggleListener(SlideView slideView, View menuView) {
            this.slideView = slideView;
            this.menuView = menuView;
        }

        /**
         * Each tap moves the view and flips menuOpen. When the menu is closed it scrolls to the
         * activity's menuWidth, for example 820 on a 1080-pixel display; when open it scrolls to
         * the menu view's measured width.
         */
        public void onClick(View v) {
            int menuWidth = this.menuView.getMeasuredWidth();
            // Made visible before the scroll so the menu shows during the slide, as in slideMenu.
            this.menuView.setVisibility(View.VISIBLE);
            if (!this.menuOpen) {
                menuWidth = MainActivity.this.menuWidth;
                Log.d("===slide==", "Scroll to right");
                Log.d("===clicked==", "clicked");
            }
            this.slideView.smoothScrollTo(menuWidth, 0);
            this.menuOpen = !this.menuOpen;
        }
    }
}
