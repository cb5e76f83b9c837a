/*
 * Shows prayer PDFs from the app's assets one item at a time, with a side menu, sharing,
 * favourites and an audio player for items that have sound. loadPdfList builds pdfItems from
 * FavoriteDatabase records according to the launching intent's extras, plus a reversed copy that
 * feeds the pager. A pager position p and a pdfItems index are mirrored as size - 1 - p. Moving to
 * another item sets selectedIndex and then calls loadPdf and updateCurrentItem, which copy the
 * item's fields, tear down any player and mark the bullets. Audio state is held in hasAudio,
 * downloadedMode, streamRequested, showPanelNext and needsNewPlayer. Streams are prepared on a
 * background thread that hands its player over only while it is still loaderThread.
 */
package com.CyraNia.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentActivity;

import com.CyraNia.alarm.AlarmActivity;
import com.CyraNia.print.PrintMainActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;

import app.alarm.db.PrayerDatabase;
import app.alarm.db.FavoriteDatabase;
import app.alarm.list.MenuAdapter;
import app.alarm.list.PdfPagerAdapter;
import app.alarm.model.PrayerRecord;
import app.alarm.model.TextHolder;
import app.alarm.common.AppState;
import app.alarm.util.NetworkChecker;
import app.alarm.state.DownloadHelper;
import app.alarm.state.TimeFormatter;

import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Implements the media, playback seekbar, menu list and PDF page listeners itself. The same
 * instance therefore receives the player's prepared and completion events, playback seekbar drags,
 * side menu taps and PDF page changes.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ShowPdfActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener, MediaPlayer.OnPreparedListener, OnPageChangeListener, OnPageScrollListener {

    /**
     * Swiping on this list moves between items; its touch handler is set in initViews.
     */
    ListView contentList;
    /**
     * These rows are static so the static selectBullet can reach them; each new instance replaces
     * them in initViews.
     */
    static LinearLayout bulletRow;
    static LinearLayout leftArrowRow;
    static LinearLayout rightArrowRow;
    /**
     * Set by onItemClick just before slideTo, which reads it and clears it again.
     */
    static boolean scrollToLeft;
    /**
     * Set to this activity in initViews and used by FeedbackClick to build its dialog.
     */
    private static Context activityContext;
    RelativeLayout leftButtonArea;
    RelativeLayout rightButtonArea;
    SlideToggleClickListener slideToggle;
    /**
     * Kept false while the side menu is open, and set true again when it closes or when
     * onResumeFragments runs. Back, favourite, share, volume and list navigation only act while it
     * is true.
     */
    public static boolean interactionEnabled = true;
    /**
     * pdfItems is the item order that selectedIndex indexes; reversedItems holds the same items in
     * pager order; fetchedItems holds the unfiltered records when a search narrows pdfItems.
     */
    static List<PrayerRecord> pdfItems;
    static List<PrayerRecord> reversedItems;
    static List<PrayerRecord> fetchedItems;
    private static ViewPager pager;
    private static CircleIndicator pageIndicator;

    private PDFView pdfView;
    private String appName;
    private String shareLink;
    private String shareText;
    private ImageView playButton;
    private ImageView volumeIcon;
    private TextView totalText;
    private TextView elapsedText;
    private TextView pageCounter;
    private TextView titleText;
    private Activity activity;
    private ToggleButton favouriteToggle;
    private Button menuButton;
    private SlideView slideView;
    private MenuAdapter menuAdapter;
    private View menuView;
    private View contentView;
    private FavoriteDatabase favouriteStore;
    private RelativeLayout slideLayout;
    private RelativeLayout playerPanel;
    private RelativeLayout volumePanel;
    private SeekBar playSeekBar;
    private SeekBar volumeSeekBar;
    private NetworkChecker networkChecker;
    private TimeFormatter timeFormatter;
    private String favouriteFlag;
    private ListView menuList;
    /**
     * Equals pdfItems.size(); it is 0 when the list is empty or when loading failed before it was
     * set.
     */
    private int bulletCount;
    /**
     * The scroll offset SlideToggleClickListener scrolls to when it opens the menu.
     */
    private int slideWidth;
    private ArrayList<TextHolder> menuItems = new ArrayList<>();
    private String fileName;

    /**
     * Set from the item's audio flag in refreshItemViews and forced true by volumeclick;
     * startPlayback does nothing while it is false.
     */
    public boolean hasAudio = false;

    /**
     * lastIndex is the last index of pdfItems. selectedIndex is an index into pdfItems, not
     * into the pager.
     */
    private Integer lastIndex = 0;
    private Integer selectedIndex = 0;
    private String fetchedId;
    /**
     * Created on the UI thread with the field, so progressUpdater runs there and can touch views.
     */
    private Handler handler = new Handler();

    /**
     * Null when no player exists. refreshItemViews and volumeclick release it and set it back to
     * null.
     */
    private MediaPlayer mediaPlayer;


    private RelativeLayout volumeControls;
    private PrayerRecord currentItem;
    /**
     * Acts as a token: a loader installs its player only while this field still points at it, and
     * setting it to null cancels the handover.
     */
    Thread loaderThread;
    private ProgressBar loadingBar;
    /**
     * When true, the next PlayClick builds a new player instead of toggling the old one.
     */
    Boolean needsNewPlayer = true;


    /**
     * Flips on each panel toggle in volumeclick and showOptionsDialog: true means the next toggle
     * shows the player panel, false means it hides it.
     */
    boolean showPanelNext = true;

    /**
     * Set when the user chose stream or a downloaded file in showOptionsDialog, and cleared by
     * PlayClick.
     */
    boolean streamRequested = false;
    /**
     * Selects the downloaded-file route in startPlayback instead of a local path or a stream.
     */
    boolean downloadedMode = false;


    /**
     * Adds one bullet button per item to bulletRow, with ids 0 to bulletCount - 1 so that a bullet
     * id equals a pager position. All bullets share one LayoutParams with a 20 px right margin,
     * and their click listeners are empty, so bullets only show the position. It must run after
     * loadPdfList has set bulletCount; with an empty list no bullets are added.
     */
    private void createBullets()
    {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 20, 0);
        for(int i=0; i<bulletCount; i++)
        {
            Button bullet = new Button(this);
            // selectBullet finds the bullet to enlarge by this id, not by its child position.
            bullet.setId(i);
            bullet.setBackgroundResource(R.drawable.rounded_celll);
            bullet.setWidth(8);
            bullet.setHeight(8);
            bullet.setLayoutParams(llp);
            bullet.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                }
            });
            bulletRow.addView(bullet);
        }
    }

    /**
     * Enlarges the bullet whose id matches to 15 by 15 and shrinks the others to 8 by 8, then sets
     * the arrow rows. The id is a pager position, computed by callers as lastIndex -
     * selectedIndex.
     */
    private static void selectBullet(int id)
    {
        // Counts the bullets actually added; this local hides the bulletCount field.
        int bulletCount = bulletRow.getChildCount();
        for(int i=0; i<bulletCount; i++)
        {
            Button bullet = (Button) bulletRow.getChildAt(i);
            if(bullet.getId() == id)
                styleButton(bullet, "", 15, 15);
            else
                styleButton(bullet, "", 8, 8);

            // The arrow rows are set on every pass, so only the last bullet's pass decides them.
            // If the selected bullet is the last one, only the left row shows; if it is id 0, only
            // the right row shows; otherwise both show. With 5 bullets: id 4 gives left only, id 0
            // gives right only, id 2 gives both.
            if(bullet.getId() == id)
            {
                rightArrowRow.setVisibility(View.GONE);

                leftArrowRow.setVisibility(View.VISIBLE);
            }
            else
            {
                if(id == 0) {
                    rightArrowRow.setVisibility(View.VISIBLE);

                    leftArrowRow.setVisibility(View.GONE);

                }
                else {
                    rightArrowRow.setVisibility(View.VISIBLE);

                    leftArrowRow.setVisibility(View.VISIBLE);

                }
            }
        }

        // With one item or none, both arrow rows are hidden whatever the loop decided.
        if(bulletCount <= 1) {
            rightArrowRow.setVisibility(View.GONE);

            leftArrowRow.setVisibility(View.GONE);
        }
    }
    /**
     * Width and height are in pixels as setWidth and setHeight take them. Both callers pass an
     * empty label, and the returned button is the one passed in.
     */
    private static Button styleButton(Button btn, String label, int height, int width)
    {
        btn.setWidth(width);
        btn.setHeight(height);
        btn.setText(label);
        return btn;
    }

    /**
     * Inflates the content and menu layouts, finds every view the other methods use, and makes the
     * SlideView the window's content. contentView is shown only once bindListeners adds it as a
     * panel. It also sets the static activityContext, loads the menu rows from AppState and
     * computes slideWidth from the screen width.
     */
    @SuppressLint({ "ClickableViewAccessibility", "WrongViewCast" })
    private void initViews()
    {
        LayoutInflater linflater = LayoutInflater.from(this);
        contentView = linflater.inflate(R.layout.activity_show_pdf, null);
        networkChecker = new NetworkChecker(this);
        titleText= contentView.findViewById(R.id.textView1);
        activityContext = this;
        appName = getResources().getString(R.string.app_name);

        playerPanel = contentView.findViewById(R.id.musicfile);
        // Both audio panels start hidden; volumeclick, showOptionsDialog and SoundClick show them
        // later.
        playerPanel.setVisibility(View.GONE);
        favouriteToggle = contentView.findViewById(R.id.imageViewfavourite);
        volumeControls = contentView.findViewById(R.id.musicvolume);
        volumeControls.setVisibility(View.GONE);
        volumeIcon = contentView.findViewById(R.id.imageView3);
        playSeekBar = contentView.findViewById(R.id.seekBar1);
        volumeSeekBar = contentView.findViewById(R.id.seekvolume);

        slideView = (SlideView) linflater.inflate(R.layout.layout_holder, null);
        // The window shows slideView. Views found in contentView exist here even though
        // contentView is attached only later in bindListeners.
        setContentView(slideView);
        menuView = linflater.inflate(R.layout.menu_left, null);
        bulletRow = contentView.findViewById(R.id.linearbootem);
        leftArrowRow = contentView.findViewById(R.id.linearbootem_left);
        rightArrowRow = contentView.findViewById(R.id.linearbootem_right);
        leftButtonArea = contentView.findViewById(R.id.relativebootem_left);
        rightButtonArea = contentView.findViewById(R.id.relativebootem_right);
        contentList = contentView.findViewById(R.id.listviewmain);
        pdfView = contentView.findViewById(R.id.pdfView);

        elapsedText = contentView.findViewById(R.id.txttimeElapsednew);
        totalText = contentView.findViewById(R.id.txttimenew);
        playButton = contentView.findViewById(R.id.btnPlay);
        loadingBar = contentView.findViewById(R.id.pBarPlay);
        pager = contentView.findViewById(R.id.pager);
        pageIndicator = contentView.findViewById(R.id.indicator);

        // The menu rows come from shared AppState, so the positions onItemClick reacts to depend
        // on that list's order.
        menuItems = AppState.getMenuItems();
        menuAdapter = new MenuAdapter(this, R.layout.custom_menuleft_row, menuItems);
        menuList = menuView.findViewById(R.id.list);
        menuList.setDividerHeight(1);
        menuList.setAdapter(menuAdapter);
        timeFormatter = new TimeFormatter();
        menuButton = contentView.findViewById(R.id.BtnSlide);
        slideLayout = contentView.findViewById(R.id.linearlay);
        activity = ShowPdfActivity.this;
        final Display display = getWindowManager().getDefaultDisplay();
        int deviceWidth = display.getWidth();
        // padding scaled from a 540px-wide reference layout
        int allPadding = (deviceWidth * MainActivity.menuRatio) / 540;
        // The offset subtracts allPadding from the full width; SlideToggleClickListener scrolls
        // the SlideView to this value to open the menu.
        slideWidth = deviceWidth - allPadding;

        // A right swipe steps to the previous item in pdfItems and a left swipe to the next.
        // showPrevious and showNext ignore a swipe past either end.
        contentList.setOnTouchListener(new SwipeHandler(activity) {
            @Override
            public void onSwipeRight() {
                showPrevious();
            }

            @Override
            public void onSwipeLeft() {
                showNext();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning the detector's result lets touches the detector does not consume go on
                // to the list.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                } else {
                    return false;
                }
            }

        });
        pageCounter =  contentView.findViewById(R.id.txtNumberCount);
    }

    /**
     * Replaces the UI thread's StrictMode policy with one that permits everything, so disk and
     * network work on that thread is not flagged. This covers the synchronous prepare calls in
     * startPlayback.
     */
    @SuppressLint({"NewApi", "ObsoleteSdkInt"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void permitAllThreadPolicy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Chooses the item list from the launching intent. A one-character catIndex loads every
     * record, and so does any other catIndex without isFetchedListActivity. With
     * isFetchedListActivity, a non-empty searchString keeps the records whose title contains it,
     * and an empty one keeps them all. It then sets lastIndex and bulletCount, builds
     * reversedItems, and posts pager setup and the first PDF load 500 ms later. Everything runs in
     * one try, so a failure at any step, such as a missing catIndex extra, skips the remaining
     * steps.
     */
    private void loadPdfList()
    {
        try
        {
            FavoriteDatabase db = new FavoriteDatabase(this);
            titleText.setText(getIntent().getStringExtra("catTitle"));
           if(getIntent().getStringExtra("catIndex").length() ==1 )
            {
                pdfItems = db.getAllRecords();
            }
            else if(getIntent().hasExtra("isFetchedListActivity"))
            {
                    fetchedItems = db.getAllRecords();
                    if(getIntent().getStringExtra("searchString").length()!=0)
                    {
                        // Matches go into a new pdfItems list. An exception on one item is printed
                        // and the loop goes on to the next.
                        pdfItems = new ArrayList<>();
                        for(int j=0;j<fetchedItems.size();j++)
                        {
                            try
                            {
                                // contains is case-sensitive: the search term Grace does not match
                                // a title holding grace.
                                if(!fetchedItems.isEmpty()&& fetchedItems.get(j).getTitle().contains( getIntent().getStringExtra("searchString")))
                                {
                                    pdfItems.add(fetchedItems.get(j));
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // Without a search term, pdfItems is the fetched list itself, not a copy.
                        pdfItems=fetchedItems;
                    }
            }
            else
            {
                pdfItems = db.getAllRecords();
            }

            // An empty list gives lastIndex -1 and so bulletCount 0.
            lastIndex = pdfItems.size() - 1;
            if (!TextUtils.isEmpty("")){

                int temp = 0;
                for(int i=0; i<=lastIndex; i++)
                {

                    if(pdfItems.get(i).getFileName().equalsIgnoreCase("" ) )
                    {
                        temp = lastIndex - i;
                        System.out.println("temp>>>"+temp);
                    }
                }
            }

            bulletCount = lastIndex+1;

            // the pager shows the items in reverse order
            reversedItems = new ArrayList<>();
            for(int i=pdfItems.size()-1; i>=0; i--)
            {
                PrayerRecord item = pdfItems.get(i);
                reversedItems.add(item);
            }
            // selectedIndex becomes the first item whose file name is empty. If no item has one,
            // it keeps its initial 0, which is the first item in pdfItems and the last pager page.
            for (int i=0;i<pdfItems.size();i++)
            {

                Log.e("tag ",""+pdfItems.get(i).getFileName());
                if (pdfItems.get(i).getFileName().equals("")) {
                    selectedIndex=i;
                    break;
                }
            }
            // The 500 ms delay lets onCreate finish first, so createBullets has already added the
            // bullets that updateCurrentItem marks. loadPdf then shows the PDF for selectedIndex,
            // which setupPager may have just changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


              setupPager();
            loadPdf();
            updateCurrentItem();
                }
            }, 500);
            // currentItem is set right away only when PrayerDatabase.version is 0.
            // refreshItemViews, called next in onCreate, reads it; otherwise currentItem is first
            // set by the delayed updateCurrentItem.
            if(PrayerDatabase.version == 0)
                currentItem = pdfItems.get(selectedIndex);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Wires the menu list, the slide toggle on both the menu button and slideLayout, and the two
     * seekbars. Panel order matters: menuView is pane 0, which SlideOffsetListener narrows, and
     * contentView is pane 1. It needs the views initViews creates, so initViews must run first.
     */
    private void bindListeners() {

        menuList.setOnItemClickListener(this);
        slideToggle = new SlideToggleClickListener(slideView, menuView);
        menuButton.setOnClickListener(slideToggle);
        slideLayout.setOnClickListener(slideToggle);


        View[] views = new View[2];
        views[0] = menuView;
        views[1] = contentView;

        slideView.addPanels(views, 1, new SlideOffsetListener(menuButton));
        playSeekBar.setOnSeekBarChangeListener(this);
        setupVolumeSlider();

    }


    /**
     * Makes pdfItems[selectedIndex] the current item and copies its share link, id, favourite flag
     * and title. refreshItemViews then resets the title, the favourite toggle, the audio state and
     * any player. Callers change selectedIndex before calling this; the PDF itself changes only
     * through loadPdf.
     */
    private void updateCurrentItem()
    {
        currentItem = pdfItems.get(selectedIndex);
        shareLink = currentItem.getShareLink();
        fetchedId = String.valueOf(currentItem.getId());
        favouriteFlag=currentItem.getFavouriteFlag();
        shareText=currentItem.getTitle();
        refreshItemViews();
        // Bullet ids equal pager positions, computed as lastIndex - selectedIndex. With 5 items
        // (lastIndex 4), selectedIndex 3 selects bullet 1.
        selectBullet(lastIndex-selectedIndex);

    }

    /**
     * Tells SlideView each pane's size. Every pane gets the full width and height, except pane 0,
     * the menu, which is narrowed by the menu button's measured width.
     */
    class SlideOffsetListener implements SlideView.LayoutCallback {

        /**
         * Stays 0 until onGlobalLayout measures the button, so any layout before that gives the
         * menu the full width.
         */
        int buttonWidth;
        View button;

        public SlideOffsetListener(View button)
        {
            this.button = button;
        }

        @Override
        public void computeLayout(int paneIndex, final int width, int height, int[] outDims)
        {
            outDims[0] = width;
            outDims[1] = height;

            if(paneIndex == 0)
            {
                // Example: a width of 1080 and a 120 px button give the menu pane a width of 960.
                outDims[0] = width - buttonWidth;
            }
        }

        @Override
        public void onGlobalLayout()
        {
            buttonWidth = button.getMeasuredWidth();
            System.out.println("btnWidth="+buttonWidth);
        }
    }

    /**
     * Opens or closes the side menu on each click and keeps interactionEnabled false while the
     * menu is open. menuOpen is the only record of the menu state, so onItemClick, which closes
     * the menu another way, clears it too.
     */
    class SlideToggleClickListener implements View.OnClickListener
    {
        SlideView slideTarget;
        View menu;
        boolean menuOpen = false;

        public SlideToggleClickListener(SlideView slideTarget, View menu)
        {
            this.slideTarget = slideTarget;
            this.menu = menu;
        }

        @Override
        public void onClick(View v)
        {
            // Closing scrolls to this measured menu width rather than to 0, the same offset
            // slideTo uses after a menu choice.
            final int menuWidth = menu.getMeasuredWidth();
            menu.setVisibility(View.VISIBLE);
            if(!menuOpen)
            {
                Log.d("===slide==", "Scroll to right");
                Log.d("===clicked==", "clicked");
                slideTarget.smoothScrollTo(slideWidth, 0);
                interactionEnabled = false;
            }
            else
            {
                interactionEnabled = true;
                slideTarget.smoothScrollTo(menuWidth, 0);
            }
            menuOpen = !menuOpen;
        }

    }

    /**
     * Fills the pager with reversedItems and picks the starting page from the intent.
     * catSelectedIndex is a pager position, and catSelectedFile is a file name looked up in pager
     * order. With neither, the pager goes to its last page, pdfItems index 0. These setCurrentItem
     * calls happen before the change listener is added, so each branch sets selectedIndex and
     * calls updateCurrentItem itself.
     */
    private void setupPager() {
        pager.setAdapter(new PdfPagerAdapter(this,reversedItems));

        if(getIntent().hasExtra("catSelectedIndex"))
        {
            if(getIntent().getStringExtra("catSelectedIndex").length()==0)
            {

            }
            else
            {
                pager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("catSelectedIndex")));
                // Example with 5 items: catSelectedIndex 1 opens pager page 1, and selectedIndex
                // becomes 5 - 1 - 1 = 3.
                selectedIndex = pdfItems.size()-1-Integer.parseInt(getIntent().getStringExtra("catSelectedIndex"));

                Log.e("TAG fetchedIndexbtn",""+ selectedIndex);
                updateCurrentItem();
            }

        }
        else if(getIntent().hasExtra("catSelectedFile"))
        {
            if(getIntent().getStringExtra("catSelectedFile").length()==0)
            {

            }
            else
            {
                Log.e("catSelectedFile",""+ getIntent().getStringExtra("catSelectedFile"));
                // The loop does not stop at a match. If several items share the file name, the
                // last one in pager order wins, and each match reloads the current item.
                for (int i=0;i<reversedItems.size();i++)
                {
                    if(reversedItems.get(i).getFileName().equals(getIntent().getStringExtra("catSelectedFile")))
                    {
                        pager.setCurrentItem(i);
                        selectedIndex = pdfItems.size()-1-i;

                        Log.e("TAG fetchedIndexbtn",""+ selectedIndex);
                        updateCurrentItem();
                    }
                }


            }

        }
        else
        {
            pager.setCurrentItem(reversedItems.size()-1);

        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("TAG",""+position);
                // Each page change after setup lands here. Position 0 is the last item in
                // pdfItems; with 5 items, position 1 gives selectedIndex 3.
                selectedIndex = pdfItems.size() -1- position;
                Log.e("TAG fetchedIndexbtn",""+ String.valueOf(selectedIndex));
                loadPdf();
                updateCurrentItem();
            }
        });


        pageIndicator.setViewPager(pager);
    }

    /**
     * Loads the PDF for pdfItems[selectedIndex] from assets at the folder path, a slash, the
     * trimmed file name and .pdf. For folder prayers and file name " Morning " the path is
     * prayers/Morning.pdf. Pages scroll vertically from page 0 with spacing 10 and double-tap off,
     * and page changes reach onPageChanged.
     */
    private void loadPdf() {
        PrayerRecord item = pdfItems.get(selectedIndex);
        String path = item.getFolderPath();
        Log.e("Fathced Index : ", path);
        Log.e("Fathced File Name : ", item.getTitle().trim());
        PDFView.Configurator configurator = pdfView.fromAsset(path + "/" + item.getFileName().trim() + ".pdf");
        configurator.defaultPage(0);
        configurator.enableSwipe(true);
        configurator.swipeHorizontal(false);
        configurator.onPageChange(this);
        configurator.onPageScroll(this);
        configurator.enableDoubletap(false);
        configurator.enableAnnotationRendering(true);
        configurator.spacing(10);
        configurator.load();
    }

    /**
     * Returns from the volume controls to the player panel; SoundClick does the reverse.
     */
    public void CloseClick(View view) {
        volumeControls.setVisibility(View.GONE);
        playerPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the share dialog unless the side menu is open. Each option sends the current item's
     * title and share link. The options read these fields when tapped, not when the dialog opened.
     */
    public void FeedbackClick(View view) {
        if(interactionEnabled) {
            final Dialog dialog = new Dialog(activityContext);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LayoutInflater inflater = ((Activity) activityContext).getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.activity_feedback, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dialog.setContentView(dialogLayout, params);
            Button btn_fb = dialog.findViewById(R.id.btnfacebook);
            Button btn_tweet = dialog.findViewById(R.id.btntwitter);
            Button btn_gmail = dialog.findViewById(R.id.btnemail);
            Button btn_msg = dialog.findViewById(R.id.btnmessage);
            Button btn_whatsup = dialog.findViewById(R.id.btnwatsup);
            Button btn_share = dialog.findViewById(R.id.btnshare);
            Button btn_print = dialog.findViewById(R.id.btnprint);
            Button feedback_cancel = dialog.findViewById(R.id.feedback_cancel);
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareLink);
                    startActivity(Intent.createChooser(sharingIntent, "Share with"));
                }
            });
            btn_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Print receives the same asset path loadPdf builds, taken from currentItem,
                    // and then closes the dialog. Only print and cancel dismiss it; the other
                    // options leave it open.
                    startActivity(new Intent(ShowPdfActivity.this, PrintMainActivity.class)
                            .putExtra("pdfAsset", currentItem.getFolderPath() + "/" + currentItem.getFileName().trim() + ".pdf"));
                    dialog.dismiss();
                }
            });
            feedback_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_fb.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!networkChecker.isConnected()) {
                        Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            });

            btn_tweet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (!networkChecker.isConnected()) {
                            Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Uri.encode escapes the spaces and the joined text before the web share
                        // URL is opened with ACTION_VIEW. If no handler exists, the error is only
                        // logged.
                        Intent shareIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareText + " " + shareLink)));
                        startActivity(shareIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("tweetshare", "no twitter native", e);
                    }
                }
            });

            btn_gmail.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!networkChecker.isConnected()) {
                        Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + shareLink);
                    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(emailIntent, 0);
                    // the last Gmail match wins
                    ResolveInfo justGmail = null;
                    for (ResolveInfo info : resInfo) {
                        if (info.activityInfo.packageName.endsWith(".gm") ||
                                info.activityInfo.name.toLowerCase().contains("gmail")) {
                            justGmail = info;
                        }
                    }
                    // With no match the intent stays implicit and the system resolves which app
                    // handles it.
                    if (justGmail != null) {
                        emailIntent.setClassName(justGmail.activityInfo.packageName, justGmail.activityInfo.name);
                    }
                    startActivity(emailIntent);
                }
            });

            btn_msg.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The sms: URI carries no number, so only the body is filled in. No network
                    // check is made for this option.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:"));
                    sendIntent.putExtra("sms_body", shareText+"\n"+shareLink);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("smsshare", "no messaging app", e);
                    }
                }
            });

            // Whatsapp
            btn_whatsup.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (!networkChecker.isConnected()) {
                        Toast.makeText(ShowPdfActivity.this, "Please connect to working internet connection", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    String shareBody = shareText + "\n" + shareLink;
                    // setPackage limits the chooser to that one package.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(whatsappIntent, "Share with"));
                }
            });
            dialog.show();
        }
    }


    /**
     * Clearing streamRequested means the next volumeclick no longer just toggles the panel. It
     * checks the file and download state again instead.
     */
    public void PlayClick(View view) {
        streamRequested = false;

        // The first tap after a release, or with no player, builds and prepares a player. Later
        // taps only pause or resume it.
        if(needsNewPlayer || mediaPlayer == null)
        {
            startPlayback();
            needsNewPlayer = false;
        }
        else
        {
            togglePlayback();
        }
    }

    /**
     * Opens the list the user came from. If both catSelectedIndex and isFavoriteActivity are
     * present, it opens FavoriteActivity unless the index is empty, without checking
     * interactionEnabled. Otherwise, and only while interaction is enabled, it opens
     * SelectedFetchedList with the category title. Request code 500 returns through
     * onActivityResult, which only replays the slide animation.
     */
    public void SelectedInvocationClick(View view)
    {
        Intent intent =null;
        if(getIntent().hasExtra("catSelectedIndex")&& getIntent().hasExtra("isFavoriteActivity"))
        {
            if(getIntent().getStringExtra("catSelectedIndex").length()==0)
            {
                return;
            }

            else {
                intent =new Intent(this,FavoriteActivity.class);
            }

        }

        else
        {
            if(!interactionEnabled)
                return;
            else {
                intent =new Intent(this,SelectedFetchedList.class);
                intent.putExtra("catTitle",getIntent().getStringExtra("catTitle"));
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 500);
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

    }

    /**
     * Shows the volume controls in place of the player panel.
     */
    public void SoundClick(View view) {


        volumeControls.setVisibility(View.VISIBLE);
        playerPanel.setVisibility(View.GONE);
    }

    private void setupVolumeSlider() {
        final AudioManager audioManager;
        // If the audio service lookup or the slider setup throws, the trace is printed and the
        // slider may be left without a listener.
        try {
            audioManager =
                    (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The volume seekbar spans the music stream's volume range.
            volumeSeekBar.setMax(
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                            // Any change of the seekbar sets the stream volume.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses a playing player or resumes a paused one, and swaps the button icon to match.
     * progressUpdater is not stopped on pause, so the time labels keep refreshing with a fixed
     * value. Any exception is caught and ignored.
     */
    public void togglePlayback() {
        try {
            if (mediaPlayer.isPlaying()) {

                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.play_normal);
            } else {

                if (mediaPlayer == null) {
                    return;
                }
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.pause_normal);
            }

        }catch (Exception e){

        }
    }

    /**
     * Builds a player for currentItem along one of three routes, showing the loading bar in place
     * of the play button until onPrepared swaps them back. Without downloadedMode, it prepares an
     * existing local audioPath on the UI thread, or else prepares the audio URL on a background
     * loader thread. With downloadedMode, it plays the file from the app-name folder on external
     * storage, or from Downloads if that copy is missing. Nothing happens while hasAudio is false.
     */
    void startPlayback() {
        try
        {
            if(hasAudio && !downloadedMode)
            {
                loadingBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playSeekBar.setProgress(0);
                playSeekBar.setMax(100);
                // str only labels the chosen route in the log.
                String str = "";
                if(currentItem.getAudioPath()!=null&&currentItem.getAudioPath().length()>0)
                {
                    File file = new File(currentItem.getAudioPath());
                    DownloadHelper.log(currentItem.getAudioPath() +" : "+ file.getPath());
                    if (file.exists())
                    {
                        try {
                            // The local file is prepared synchronously on the UI thread.
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(activity,Uri.parse(file.getPath()));
                            mediaPlayer.prepare();
                            mediaPlayer.setOnPreparedListener(this);
                        }
                        catch (IllegalArgumentException e) {
                            System.out.println("IllegalArgumentException : "+e.toString());
                        } catch (SecurityException e) {
                            System.out.println("SecurityException : "+e.toString());
                        } catch (IllegalStateException e) {
                            System.out.println("IllegalStateException : "+e.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        str="File Exist";
                    }
                    else
                    {
                        // currentItem and activity are read when the thread runs, not when the
                        // runnable is created.
                        Runnable loader = new Runnable() {
                            public void run() {
                                // Prepared here, handed on below only while this is the latest
                                // load: a changed item or a closed screen clears loaderThread.
                                MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    player.setDataSource(activity,Uri.parse(currentItem.getAudioUrl()));
                                    player.prepare();
                                }
                                catch (IllegalArgumentException e) {
                                    System.out.println("IllegalArgumentException : "+e.toString());
                                } catch (SecurityException e) {
                                    System.out.println("SecurityException : "+e.toString());
                                } catch (IllegalStateException e) {
                                    System.out.println("IllegalStateException : "+e.toString());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // This is the same monitor held by the synchronized
                                // refreshItemViews, volumeclick and onDestroy, which clear
                                // loaderThread. The check and the handover therefore cannot
                                // interleave with a teardown.
                                synchronized (ShowPdfActivity.this) {
                                    if (loaderThread != Thread.currentThread()) {
                                        player.release();
                                        return;
                                    }
                                    mediaPlayer = player;
                                    mediaPlayer.setOnPreparedListener(ShowPdfActivity.this);
                                }
                            }
                        };

                        // An older loader that is still alive gets interrupted. Replacing
                        // loaderThread below also makes that loader release its player when it
                        // finishes.
                        if (loaderThread != null && loaderThread.isAlive())
                        {
                            loaderThread.interrupt();
                        }

                        loaderThread = (new Thread(loader));
                        loaderThread.start();

                        str="File Not Exist";
                    }
                }
                else
                {
                    // With no audioPath at all, the same streaming route as a missing file is
                    // taken; only the log label differs.
                    Runnable loader = new Runnable() {
                        public void run() {

                            Log.e("Fetched Index Song Url : ", currentItem.getAudioUrl());
                            // Prepared here, handed on below only while this is the latest
                            // load: a changed item or a closed screen clears loaderThread.
                            MediaPlayer player = new MediaPlayer();
                            try {
                                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                player.setDataSource(activity,Uri.parse(currentItem.getAudioUrl()));
                                player.prepare();
                            }
                            catch (IllegalArgumentException e) {
                                System.out.println("IllegalArgumentException : "+e.toString());
                            } catch (SecurityException e) {
                                System.out.println("SecurityException : "+e.toString());
                            } catch (IllegalStateException e) {
                                System.out.println("IllegalStateException : "+e.toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            synchronized (ShowPdfActivity.this) {
                                if (loaderThread != Thread.currentThread()) {
                                    player.release();
                                    return;
                                }
                                mediaPlayer = player;
                                mediaPlayer.setOnPreparedListener(ShowPdfActivity.this);
                            }
                        }
                    };

                    if (loaderThread != null && loaderThread.isAlive())
                    {
                        loaderThread.interrupt();
                    }

                    loaderThread = (new Thread(loader));
                    loaderThread.start();

                    str="File Not Exist First Time call.";
                }
                Log.e("Fetched Index Song Url : ", str);
            }else if(hasAudio && downloadedMode)
            {
                loadingBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playSeekBar.setProgress(0);
                playSeekBar.setMax(100);
                File sdPath = Environment.getExternalStorageDirectory();
                // Name example: an audio URL ending in files/hymn.mp3?dl=1 loses ?dl=1, and
                // FilenameUtils.getName keeps hymn.mp3, which is looked for under the external
                // storage folder named after the app.
                sdPath = new File(sdPath.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + FilenameUtils.getName(currentItem.getAudioUrl().replace("?dl=1","")));
                // If the app-folder copy is missing, the player is pointed at the same name under
                // the public Downloads directory. Errors from setDataSource or prepare are printed
                // by the inner catches.
                if (!sdPath.exists()) {
                    sdPath = Environment.getExternalStorageDirectory();
                    sdPath = new File(sdPath.getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + FilenameUtils.getName(currentItem.getAudioUrl().replace("?dl=1","")));
                    try
                    {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(activity, Uri.parse(sdPath.getPath()));
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(this);
                    }
                    catch (IllegalArgumentException e)
                    {
                        System.out.println("IllegalArgumentException : "+e.toString());
                    } catch (SecurityException e) {
                        System.out.println("SecurityException : "+e.toString());
                    } catch (IllegalStateException e) {
                        System.out.println("IllegalStateException : "+e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(activity, Uri.parse(sdPath.getPath()));
                        mediaPlayer.prepare();
                        mediaPlayer.setOnPreparedListener(this);
                    }
                    catch (IllegalArgumentException e)
                    {
                        System.out.println("IllegalArgumentException : "+e.toString());
                    } catch (SecurityException e) {
                        System.out.println("SecurityException : "+e.toString());
                    } catch (IllegalStateException e) {
                        System.out.println("IllegalStateException : "+e.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions outside the inner catches, such as a null currentItem, land here: the
            // loading bar is hidden and the play button shown again.
            e.printStackTrace();
            loadingBar.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks how to get the current item's audio. Download either shows the player panel for a file
     * already downloaded, setting streamRequested and downloadedMode, or else starts
     * DownloadHelper.download with the URL, the same derived name startPlayback uses, and the
     * item's file name. Stream sets only streamRequested, so startPlayback keeps its streaming
     * route. Both play choices flip showPanelNext the same way volumeclick does.
     */
    public void showOptionsDialog() {

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.dlg_choose_option);

        TextView txtDownload = dialog.findViewById(R.id.txt_Dlg_Download);
        txtDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // downloadedFiles is matched by the item's file name, not by the audio file name
                // used on disk.
                if(DownloadHelper.downloadedFiles.contains(currentItem.getFileName())){
                    streamRequested=true;
                    downloadedMode = true;
                    if(showPanelNext)
                        showPanelNext = false;
                    else
                        showPanelNext = true;
                    playerPanel.setVisibility(View.VISIBLE);
                }else {
                    // In this case the dialog only starts the download; the player panel stays as
                    // it was.
                    DownloadHelper.download(activity, currentItem.getAudioUrl(),FilenameUtils.getName(currentItem.getAudioUrl().replace("?dl=1","")),currentItem.getFileName());
                }
                dialog.dismiss();
            }
        });

        TextView txtStream = dialog.findViewById(R.id.txt_Dlg_Stream);
        txtStream.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                streamRequested = true;
                if(showPanelNext)
                    showPanelNext = false;
                else
                    showPanelNext = true;
                playerPanel.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        TextView txtDismiss = dialog.findViewById(R.id.txt_Dlg_Dismiss);
        txtDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * PDF scroll events need no handling; onPageChanged updates the counter.
     */
    @Override
    public void onPageScrolled(int page, float positionOffset) {

    }

    /**
     * Closes the menu and opens the screen for the tapped row. Position 0 opens MainActivity, 1
     * FavoriteActivity, 2 RosaryActivity, 3 FetchedListActivity, 4 AlarmActivity and 5
     * SettingsActivity; any other position only closes the menu. This path does not reset
     * interactionEnabled; onResumeFragments does that when the screen resumes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // scrollToLeft makes slideTo scroll to the menu width, the closed offset.
        scrollToLeft = true;

        slideTo(slideView, menuView);
        // Cleared so that the next toggle click opens the menu again.
        slideToggle.menuOpen = false;
        if(2 == position)
        {
            Intent intent = new Intent(this,RosaryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if(position==0)
        {
            Intent intent = new Intent(this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if(3==position)
        {
            Intent intent = new Intent(this,FetchedListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if(5==position)
        {
            Intent intent = new Intent(this,SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }

        if(4==position)
        {
            Intent intent = new Intent(this,AlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        if(1==position)
        {
            Intent intent = new Intent(this,FavoriteActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
    }

    /**
     * Finishing is blocked while the side menu is open.
     */
    public void backClick(View view) {
        if(interactionEnabled)
        {
            finish();
        }
    }
    /**
     * Schedules progressUpdater after 100 ms; it then re-posts itself until removeCallbacks stops
     * it.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Reads duration and position from the current mediaPlayer on each tick, so it must be removed
     * before that player is released or set to null. refreshItemViews, volumeclick and onDestroy
     * remove it before releasing.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            Long total = (long) mediaPlayer.getDuration();
            Long elapsed = (long) mediaPlayer.getCurrentPosition();
            totalText.setText("" + timeFormatter.formatTime(total));
            elapsedText.setText("" + timeFormatter.formatTime(elapsed));
            int progress = timeFormatter.getProgressPercentage(elapsed, total);
            playSeekBar.setProgress(progress);
            handler.postDelayed(this, 100);
        }
    };
    /**
     * page is zero-based, and page + 1 is added before the string join, so page 0 of 12 shows 1 of
     * 12.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageCounter.setText(page+1 + " of "+ pageCount);
    }

    /**
     * Stores the toggle's checked state while the menu is closed: checked adds fetchedId to the
     * favourites, unchecked removes it. The item's flag and the toggle background follow the new
     * state. A new FavoriteDatabase is created on each click. A failure while adding is ignored
     * silently; a failure while removing is printed.
     */
    public void favouriteClick(View view)
    {
        if(interactionEnabled)
        {
            favouriteStore = new FavoriteDatabase(this);
            if(favouriteToggle.isChecked())
            {
                try
                {
                    System.out.println("fetchedIdString>>"+fetchedId);
                    favouriteStore.addFavourite(fetchedId);
                    // Only the shown item's flag changes, so pdfItems, reversedItems and the pager
                    // keep the list built in loadPdfList.
                    currentItem.setFavouriteFlag("1");
                    favouriteToggle.setBackgroundResource(R.drawable.fav_selected);
                    favouriteToggle.setText("");

                }
                catch (Exception e)
                {
                }

            }
            else
            {
                try
                {
                    System.out.println("fetchedIdString>>"+fetchedId);
                    favouriteStore.removeFavourite(fetchedId);
                    currentItem.setFavouriteFlag("0");
                    favouriteToggle.setBackgroundResource(R.drawable.i_favourite);
                    favouriteToggle.setText("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves one item later in pdfItems, which is one page earlier in the pager, and does nothing
     * at the last item. The pager itself does not move; the bullets follow through
     * updateCurrentItem. With 5 items, selectedIndex 4 stays 4.
     */
    public void showNext() {
        if(selectedIndex < pdfItems.size()-1)
        {
            selectedIndex = selectedIndex + 1;
            loadPdf();
            updateCurrentItem();
        }
    }

    /**
     * The mirror of showNext: it moves one item earlier in pdfItems and stops at index 0.
     */
    public void showPrevious() {
        if(selectedIndex > 0)
        {
            selectedIndex = selectedIndex - 1;
            loadPdf();
            updateCurrentItem();
        }
    }


    /**
     * Redraws the title, the favourite toggle and the volume icon for the current item. The share
     * fields and favourite flag come from currentItem, while the file name and audio flag come
     * from pdfItems[selectedIndex]; these are the same item when updateCurrentItem calls it. It is
     * synchronized with the loader handover, so clearing loaderThread and releasing the player
     * happen as one step. Any exception is printed and skips the remaining steps.
     */
    public synchronized void refreshItemViews()
    {
        try
        {
            shareLink = currentItem.getShareLink();
            fetchedId = String.valueOf(currentItem.getId());
            PrayerRecord item = pdfItems.get(selectedIndex);
            favouriteFlag=currentItem.getFavouriteFlag();
            fileName = item.getFileName();
            shareText = currentItem.getTitle();
            titleText.setText(shareText);

            final String audioFlag = item.getAudioFlag();
            Log.d("Audio",audioFlag);
            // Items flagged "1" show as favourites; a null flag shows as not one.
            if("1".equalsIgnoreCase(favouriteFlag))
            {
                favouriteToggle.setChecked(true);favouriteToggle.setBackgroundResource(R.drawable.fav_selected);
                favouriteToggle.setText("");
            }else {
                favouriteToggle.setChecked(false);favouriteToggle.setBackgroundResource(R.drawable.i_favourite);
                favouriteToggle.setText("");
            }

            // Only items flagged 1 let PlayClick build a player, unless volumeclick later forces
            // hasAudio on.
            if(audioFlag.equalsIgnoreCase("1"))
            {
                volumeIcon.setBackgroundResource(R.drawable.volume_on_tap);
                this.hasAudio = true;
            }
            else
            {
                volumeIcon.setBackgroundResource(R.drawable.volume_normal);
                this.hasAudio = false;
            }

            // The 100 ms runnable is removed before release, so it never reads a released player.
            // Setting needsNewPlayer to true makes the next PlayClick build a new player instead of
            // toggling the old one. A stream still preparing is dropped by its loader.
            loaderThread = null;
            if (mediaPlayer!=null){
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.release();
                mediaPlayer = null;
                needsNewPlayer = true;
                playButton.setImageResource(R.drawable.play_normal);
            }
            // The player panel is hidden for the new item; volumeclick or showOptionsDialog shows
            // it again.
            if(playerPanel.getVisibility()==View.VISIBLE) {
                playerPanel.setVisibility(View.GONE);
            }
            Log.e("Fetched Index MIsic : ", fileName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void menuClick(View v)
    {
    }


    /**
     * First tears down any player, resets the play controls and time labels to placeholders, and
     * sets hasAudio. With interaction enabled, it then decides what to show. After a stream or
     * download choice it only toggles the panel. With an existing audioPath file it toggles the
     * panel, and with a missing one it opens showOptionsDialog. With no audioPath it looks for a
     * downloaded copy: if found it sets downloadedMode and shows the panel, otherwise it opens the
     * dialog.
     */
    public synchronized void volumeclick(View v)
    {
        loaderThread = null;
        if (mediaPlayer!=null){

            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
            mediaPlayer = null;
            needsNewPlayer = true;
            playButton.setImageResource(R.drawable.play_normal);
            playerPanel.setVisibility(View.GONE);
        }
        playSeekBar.setProgress(0);
        loadingBar.setVisibility(View.INVISIBLE);
        playButton.setImageResource(R.drawable.play_normal);
        playButton.setVisibility(View.VISIBLE);
        elapsedText.setText("Etime");
        totalText.setText("Time");
        // hasAudio is forced true here, so startPlayback will build a player even for an item
        // whose audio flag was not 1.
        hasAudio= true;
        if(interactionEnabled)
        {
            // Any earlier stream or downloaded choice makes this call only flip the panel, based
            // on showPanelNext, and return.
            if (streamRequested){
                // If showPanelNext is true, the panel is shown and the flag cleared; if false, the
                // panel is hidden and the flag set, so successive taps alternate. The return skips
                // the final panel check at the end of the method.
                if(showPanelNext){
                    playerPanel.setVisibility(View.VISIBLE);
                    showPanelNext = false;
                }else {
                    showPanelNext = true;
                    playerPanel.setVisibility(View.GONE);
                    if(!showPanelNext&&streamRequested)
                        playerPanel.setVisibility(View.VISIBLE);
                }
                return;
            }
            else if (streamRequested&&downloadedMode){
                if(showPanelNext){
                    playerPanel.setVisibility(View.VISIBLE);
                    showPanelNext = false;
                }else {
                    showPanelNext = true;
                    playerPanel.setVisibility(View.GONE);
                    if(!showPanelNext&&streamRequested)
                        playerPanel.setVisibility(View.VISIBLE);
                }
                return;
            }
                else if(currentItem.getAudioPath()!=null&&currentItem.getAudioPath().length()>0)
            {
                File file = new File(currentItem.getAudioPath());
                if(file.exists()){
                    if(showPanelNext){
                        playerPanel.setVisibility(View.VISIBLE);
                        showPanelNext = false;

                    }else {
                        showPanelNext = true;
                        playerPanel.setVisibility(View.GONE);
                    }
                }else
                {
                    showOptionsDialog();

                }
            }
            else {

                // This is the same two-folder lookup, app folder then Downloads, as the downloaded
                // route in startPlayback, so a file found here is the one that route will play.
                File sdPath = Environment.getExternalStorageDirectory();
                sdPath = new File(sdPath.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + FilenameUtils.getName(currentItem.getAudioUrl().replace("?dl=1","")));
                File sdfile = new File(sdPath.getPath());
                if (!sdfile.exists()) {
                    sdPath = Environment.getExternalStorageDirectory();
                    sdPath = new File(sdPath.getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + FilenameUtils.getName(currentItem.getAudioUrl().replace("?dl=1","")));
                    sdfile = new File(sdPath.getPath());
                }
                    if(sdfile.exists())
                    {
                        downloadedMode = true;
                        if(playerPanel.getVisibility()==View.GONE) {
                            playerPanel.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        downloadedMode = false;
                        showOptionsDialog();

                    }

            }

        }
        // A pending stream choice brings a hidden panel back even when interaction is disabled.
        if (playerPanel.getVisibility()==View.GONE&&streamRequested)
            playerPanel.setVisibility(View.VISIBLE);
        else if(playerPanel.getVisibility()==View.GONE&&streamRequested&&downloadedMode)
            playerPanel.setVisibility(View.VISIBLE);

    }
    /**
     * Order matters. initViews creates every view, and bindListeners attaches them to the
     * SlideView. loadPdfList fills the lists and posts pager setup, and refreshItemViews shows the
     * first item. createBullets needs bulletCount, then the arrows are added. The bullet for
     * lastIndex - selectedIndex is marked last, because only now do the bullets exist.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        permitAllThreadPolicy();
        initViews();
        bindListeners();
        loadPdfList();
        refreshItemViews();
        createBullets();
        setupLeftArrow();
        setupRightArrow();

        selectBullet(lastIndex-selectedIndex);
    }

    /**
     * Adds the left arrow image to its row and makes the surrounding area step to the next item in
     * pdfItems. selectBullet hides this row at bullet 0, the last item, where showNext would do
     * nothing.
     */
    private void setupLeftArrow()
    {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 0, 0);
        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.ic_left_arrow);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(llp);
        imgView.setLayoutParams(arrowParams);
        leftButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showNext();
            }
        });
        leftArrowRow.addView(imgView);
    }
    /**
     * The mirror of setupLeftArrow, with a 5 px right margin: the area steps to the previous item.
     * selectBullet hides this row at the last bullet, pdfItems index 0, where showPrevious does
     * nothing.
     */
    private void setupRightArrow()
    {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, 0, 5, 0);
        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.ic_right_arrow);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(llp);
        imgView.setLayoutParams(arrowParams);

        rightButtonArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrevious();
            }
        });
        rightArrowRow.addView(imgView);
    }

    /**
     * Scrolls the SlideView to the menu's measured width when scrollToLeft is set, otherwise to 0,
     * and always clears the flag afterwards. onItemClick is the only caller and sets the flag
     * first.
     */
    private void slideTo(SlideView target, View menu)
    {
        int menuWidth = menu.getMeasuredWidth();
        menu.setVisibility(View.VISIBLE);
        if(!scrollToLeft)
        {
            Log.d("===slide==","Scroll to right");
            target.smoothScrollTo(0, 0);
        }
        else
        {
            Log.d("===slide==","Scroll to left");
            target.smoothScrollTo(menuWidth, 0);
        }
        scrollToLeft = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Stops the update loop while the thumb is dragged, so a tick does not move the thumb back.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);
        // With no player yet, or after one was released, there is nothing to seek.
        if (mediaPlayer == null) {
            return;
        }
        // progressToTimer turns the seekbar value, which startPlayback gives a maximum of 100,
        // into a position within totalDuration for seekTo.
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = timeFormatter.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);
        // update timer progress again
        startProgressUpdates();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageResource(R.drawable.play_normal);
        // Rewinds to the start and keeps the time labels updating. needsNewPlayer stays false, so the
        // next tap toggles.
        mediaPlayer.seekTo(0);
        startProgressUpdates();
    }

    /**
     * Starts playback as soon as a player is ready. It swaps the loading bar for a pause icon,
     * registers onCompletion and begins the progress loop. It acts on the mediaPlayer field, not
     * on mp.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("Mp Preperd", "Preaparing...");
        playButton.setImageResource(R.drawable.pause_normal);
        loadingBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
        startProgressUpdates();
    }

    /**
     * Removes the update loop before releasing the player, so no tick reads it afterwards.
     * mediaPlayer is not set to null here.
     */
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // A stream still preparing is released by its loader once it sees this.
        loaderThread = null;
        if (mediaPlayer!=null){
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
        }
    }

    /**
     * Screens started with request code 500 return here. The result is ignored, and only the slide
     * transition plays again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    /**
     * Returning to this screen re-enables interaction, which opening the side menu turned off. The
     * toggle's menuOpen flag is left unchanged.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        interactionEnabled = true;
    }
}
