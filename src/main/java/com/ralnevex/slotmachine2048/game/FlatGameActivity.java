/*
 * Runs a three-reel slot machine screen. onCreate reads the screen size, derives one scale factor
 * from it, loads scaled icon bitmaps into an LruCache and positions every reel, label and button
 * from that scale. A spin click deducts the bet, spins reelOne at once and posts two delayed tasks
 * at 300 and 600 ms; spinReel either scrolls a random distance or, once spinsSinceBonus passes a
 * random threshold, steers each reel onto one chosen icon and pay line. computeWins reads the
 * visible 3x3 grid into resultGrid, fills winLines, winLinesTwoIcons and winPayouts, and posts a
 * message to the MessageHandler. The static forwarders give helper classes access to private state
 * and steps such as animateWin, showTwoIconWin, awardWins and resetForSpin. Credits, level, XP,
 * bet choice, sound state and the hourly bonus time persist through Prefs.
 */
package com.ralnevex.slotmachine2048.game;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.views.DrawView;
import com.ralnevex.slotmachine2048.views.StyledTextView;
import com.ralnevex.slotmachine2048.views.WinLineImageView;
import com.ralnevex.slotmachine2048.views.WitchAnimationView;
import com.ralnevex.slotmachine2048.wheel.WheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import unnamed.AnalyticsHelper;
import unnamed.StartRunnable;
import unnamed.ReelScrollListener;
import unnamed.ReelStopListener;
import unnamed.HourlyBonusClickListener;
import unnamed.InfoDialogClickListener;
import unnamed.SpinDelayTaskOne;
import unnamed.SpinDelayTaskTwo;
import unnamed.LevelDialogClickListener;
import unnamed.BankruptDialogClickListener;
import unnamed.LevelUpDialogClickListener;
import unnamed.BitmapCache;
import unnamed.BonusCheckTask;
import unnamed.MessageHandler;
import unnamed.TwoIconWinTask;
import unnamed.WinAnimationCallback;
import unnamed.ReelAdapter;
import unnamed.StartupTask;
import unnamed.GameBaseActivity;
import unnamed.ResetListener;
import unnamed.ReelStateListener;
import unnamed.UiUtils;
import unnamed.RandomUtils;
import unnamed.Prefs;
import unnamed.ReelAnimation;
import unnamed.IconView;
import unnamed.ReelListener;
import unnamed.WheelScrollListener;

public class FlatGameActivity extends GameBaseActivity implements View.OnClickListener, ResetListener, ReelStateListener
{
    //region defaults
    private String logTag = "slot";
    /**
     * onSpinTick calls onSpinMilestone whenever totalSpins is a multiple of this value, so with 10
     * the milestone runs after spins 10, 20, 30 and also while totalSpins is still 0.
     */
    private int spinsPerMilestone = 10;
    /**
     * The 1500 here is replaced in onStart by the stored credit total, which uses the same 1500 as
     * its default, and onStop writes the value back.
     */
    private int credits = 1500;
    /**
     * Always payLines times betMultiplier, recomputed by every handler that changes either one;
     * the spin branch of onClick deducts it from credits.
     */
    private int bet = 1;
    /**
     * Sum of winPayouts for the current spin; computeWins sets it back to 0 and awardWins adds the
     * payouts, then multiplies by betMultiplier.
     */
    private int winTotal = 0;
    /**
     * Number of played lines, cycled 1..5 by the line button; computeWins always checks the middle
     * line and checks line N only while payLines is larger than N minus one.
     */
    private int payLines = 1;
    /**
     * Pixel height of the three visible icon rows, set by computeScale; every layout step that
     * adds it must run after computeScale. showPayLine declares a local of the same name, so there
     * the field is read as this.offsetY.
     */
    private float offsetY;
    private final int reelRows = 5;
    private final int reelColumns = 5;
    /**
     * Unscaled icon size; loadIconBitmaps multiplies both by scale, so at scale 1.6875 the cached
     * icons are 253 by 219 pixels after truncation.
     */
    private int iconWidth = 150;
    private int iconHeight = 130;
    /**
     * Smaller of screenWidth / 640 and screenHeight / 960, set in setupBackground; until then it
     * is 0 and any size derived from it would be 0.
     */
    private float scale;
    /**
     * Integer quarter of the screen width, e.g. 1080 gives 270; the line, bonus and spin buttons
     * sit at one, two and three quarters.
     */
    private int quarterWidth;
    private int screenHeight;
    private int screenWidth;
    //endregion

    //region reels and spinning
    private final int[] iconIds = {
            R.drawable.w10,
            R.drawable.w6,
            R.drawable.w13,
            R.drawable.wbonus,
            R.drawable.w16,
            R.drawable.w4,
            R.drawable.w2,
            R.drawable.w8,
            R.drawable.w3,
    };
    /**
     * Each row pairs a base icon, in the same order as iconIds, with a second frame;
     * buildReelAnimation finds the row whose first entry matches a reel icon and cycles through
     * its entries, and loadIconBitmaps caches every entry.
     */
    private final int[][] iconSets = {
            {R.drawable.w10, R.drawable.w11},
            {R.drawable.w6, R.drawable.w7},
            {R.drawable.w13, R.drawable.w14},
            {R.drawable.wbonus, R.drawable.wbonus1},
            {R.drawable.w16, R.drawable.w17},
            {R.drawable.w4, R.drawable.w5},
            {R.drawable.w2, R.drawable.w1},
            {R.drawable.w8, R.drawable.w9},
            {R.drawable.w3, R.drawable.w18},
    };
    /**
     * Mirrors the stored soundOn int, where 1 means on, and is handed to UiUtils each time it
     * changes.
     */
    private boolean soundOn;
    private boolean ready;
    private WheelView reelOne;
    /**
     * Stream returned by UiUtils.playSound when a spin starts, -1 before the first spin;
     * resetForSpin passes it to UiUtils.stopSound.
     */
    private int spinStreamId = -1;
    private WheelView reelTwo;
    private WheelView reelThree;
    //endregion

    //region user progress
    private int unlockedLevel = 1;
    /**
     * Kept at level + 1 by setupLevelPanel and by a level-up; the chip button wraps betMultiplier
     * back to 1 once it passes this value.
     */
    private int maxBet = 5;
    /**
     * Chips per line, stored under "selectedBetAmount"; awardWins multiplies the summed line
     * payouts by it.
     */
    private int betMultiplier = 1;
    private int level = 1;
    //endregion

    //region winnings
    private int totalSpins = 0;
    /**
     * Spins since the last forced result; the spin click raises it before spinReel compares it
     * with bonusThreshold, and spinReel sets it back to 0 when reelThree is spun on a forced spin.
     */
    private int spinsSinceBonus = 0;
    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private FrameLayout gameFrame;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms; setupLabels shows the bonus icon when the stored bonus time
     * is older than this.
     */
    private final long bonusInterval = 1 * 60 * 60 * 1000; // an hour in milliseconds
    /**
     * Delay before showTwoIconWin posts its TwoIconWinTask.
     */
    private final int bonusDelay = 500; // 0.5 seconds in milliseconds
    private AnalyticsHelper analytics;
    //endregion

    //region thread handlers
    private int spinId = -1;
    /**
     * Receives the message that computeWins sends with what = 0 and arg1 = 0 once the win lists
     * are filled.
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Kept as its own Handler so onDestroy can drop the pending bonus checks with
     * removeCallbacksAndMessages(null); handlers created inline elsewhere are not cleared there.
     */
    private Handler bonusCheckHandler = new Handler();
    /**
     * Only written and read through the static setBusy and isBusy forwarders.
     */
    private boolean busy = false;
    /**
     * Set to this activity by scheduleStart; resetForSpin calls onSpinReset on it, so it must be
     * set before the first non-zero reset.
     */
    private ResetListener resetListener;
    /**
     * One scroll listener and one stop listener are shared by all reels set up in setupReels.
     */
    WheelScrollListener wheelListener = new ReelScrollListener(this);
    private ReelListener reelStopListener = new ReelStopListener(this);
    //endregion

    //region winning
    int stopIndexOne = -1;
    /**
     * Set only on forced spins, when reelOne is spun, and set back to -1 when reelThree is spun.
     */
    int winRollA = -1;
    int forcedWinLine = -1;
    /**
     * Drawable id of the icon that a forced spin steers every reel to, or -1 when no spin is
     * forced.
     */
    int winningIconId = -1;
    /**
     * Drawn anew with RandomUtils.randomBetween(4, 8) each time reelOne is spun, so all reels of
     * one spin compare spinsSinceBonus with the same value.
     */
    int bonusThreshold = -1;
    /**
     * Lines (1 top, 2 middle, 3 bottom, 4 and 5 diagonals) showing three equal icons in the last
     * computeWins.
     */
    private ArrayList<Integer> winLines = new ArrayList<>();
    /**
     * Lines with two, and not three, wbonus icons in the last computeWins.
     */
    private ArrayList<Integer> winLinesTwoIcons = new ArrayList<>();
    /**
     * Base payouts from both checks, in the order the lines were tested; awardWins sums them.
     */
    private ArrayList<Integer> winPayouts = new ArrayList<>();
    /**
     * resultGrid[reel][row], with row 0 the item before the current one (top), row 1 the current
     * item (middle) and row 2 the item after it (bottom).
     */
    int[][] resultGrid = new int[3][3];
    //endregion

    //region game objects and UI
    private ImageView bonusIcon;
    /**
     * Loaded lazily on first use and then reused for every start of the bonus icon animation.
     */
    private Animation bonusAnimation;
    private StyledTextView winText;
    private StyledTextView creditsText;
    private StyledTextView betText;
    private StyledTextView chipText;
    private StyledTextView lineText;
    private StyledTextView lineCountText;
    /**
     * Scaled icon bitmaps keyed by drawable id, created in setupCache and filled by
     * loadIconBitmaps.
     */
    private LruCache<Integer, Bitmap> imageCache;
    private StyledTextView levelText;
    private ProgressBar levelProgress;
    private AdView adView;

    /**
     * These static methods expose private fields and steps to the helper classes that hold a
     * reference to this activity; each one reads, writes or calls exactly one member.
     */
    public static int scaleWidth(FlatGameActivity obj, float units) {
        return obj.scaleX(units);
    }

    public static FrameLayout getGameFrame(FlatGameActivity object) {
        return object.gameFrame;
    }

    /**
     * A resetState of 0 clears only winLines; any other value clears the payouts and two-icon
     * lines, re-enables the buttons and calls onSpinReset.
     */
    public static void resetSpinState(FlatGameActivity object, int resetState) {
        object.resetForSpin(resetState);
    }

    public static void animateWinStatic(FlatGameActivity object, int winningLine, int nextStep) {
        object.animateWin(winningLine, nextStep);
    }

    /**
     * Returns the value just stored, like the other static setters here.
     */
    public static boolean setBusy(FlatGameActivity object, boolean busyState) {
        object.busy = busyState;
        return object.busy;
    }

    public static int scaleHeight(FlatGameActivity object, float value) {
        return object.scaleY(value);
    }

    public static int setSpinsSinceBonus(FlatGameActivity object, int spinsSinceBonus) {
        object.spinsSinceBonus = spinsSinceBonus;
        return object.spinsSinceBonus;
    }

    public static ImageView getBonusIcon(FlatGameActivity object) {
        return object.bonusIcon;
    }

    private FrameLayout chipWrap;
    private FrameLayout lineWrap;

    public static void showTwoIconWinStatic(FlatGameActivity object, int winningLine, int nextStep) {
        object.showTwoIconWin(winningLine, nextStep);
    }

    public static int setSpinId(FlatGameActivity object, int spinId) {
        object.spinId = spinId;
        return object.spinId;
    }

    public static void startBonusAnimation(FlatGameActivity object) {
        object.startBonusAnimation();
    }

    public static void spinReelStatic(FlatGameActivity object, int reelId, int scrollTime) {
        object.spinReel(reelId, scrollTime);
    }

    public static void scheduleBonusCheck(FlatGameActivity object) {
        object.scheduleBonusCheck();
    }

    public static String getLogTag(FlatGameActivity object) {
        return object.logTag;
    }

    public static WheelView getReelOne(FlatGameActivity object) {
        return object.reelOne;
    }

    public static ArrayList<Integer> getWinLinesTwoIcons(FlatGameActivity object) {
        return object.winLinesTwoIcons;
    }

    public static void hideWinLinesStatic(FlatGameActivity object) {
        object.hideWinLines();
    }

    public static void awardWinsStatic(FlatGameActivity object) {
        object.awardWins();
    }

    public static ArrayList<Integer> getWinLines(FlatGameActivity object) {
        return object.winLines;
    }

    public static Handler getHandler(FlatGameActivity object) {
        return object.handler;
    }

    public static int getSpinStreamId(FlatGameActivity object) {
        return object.spinStreamId;
    }

    public static WheelView getReelTwo(FlatGameActivity object) {
        return object.reelTwo;
    }

    public static WheelView getReelThree(FlatGameActivity object) {
        return object.reelThree;
    }

    public static void computeWinsStatic(FlatGameActivity object) {
        object.computeWins();
    }

    public static boolean isBusy(FlatGameActivity object) {
        return object.busy;
    }

    public static void onSpinTickStatic(FlatGameActivity object) {
        object.onSpinTick();
    }

    public static float getScale(FlatGameActivity object) {
        return object.scale;
    }
    //endregion

    public static int[] getIconIds(FlatGameActivity object) {
        return object.iconIds;
    }

    public static int getIconWidth(FlatGameActivity object) {
        return object.iconWidth;
    }

    public static int getIconHeight(FlatGameActivity object) {
        return object.iconHeight;
    }

    /**
     * called when starting this activity
     */
    @Override
    public void onStart() {
        super.onStart();

        // Reloaded on each start, so credits saved by onStop return after the activity was
        // stopped; creditsText exists because onCreate runs before onStart.
        credits = Prefs.getInt(getString(R.string.total_credit_key), 1500);
        creditsText.setText("" + credits);
    }

    /**
     * called when stopping this activity
     */
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the load in onStart so the running total survives the activity.
        Prefs.putInt(getString(R.string.total_credit_key), credits);
    }

    /**
     * called when pausing this activity
     */
    @Override
    protected void onPause() {
        // adView is assigned in setupAds during onCreate; the null check covers any lifecycle call
        // before that.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * called when resuming this activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * called when destroying this activity
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Removes the queued BonusCheckTask so the minute-by-minute bonus check ends with the
        // activity.
        bonusCheckHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * create this activity
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initDefaults();

        analytics = AnalyticsHelper.getInstance(this);

        // start crash sample
        FirebaseCrash.log("Start Crash2");
        FirebaseCrash.report(new Exception("Android non-fatal error"));
        // end crash sample

        new StartupTask(this).run();

        gameFrame = (FrameLayout) findViewById(R.id.playfield);

        // Prefs must be initialised before setupLabels, setupSoundButtons and setupLevelPanel read
        // from it.
        Prefs.init(this);

        // The screen size must be known before setupBackground derives scale from it.
        readScreenSize();

        // Order matters: the cache must exist before loadIconBitmaps fills it, setupBackground
        // sets scale before setupReels uses it, and computeScale needs scale for offsetY.
        setupCache();
        setupBackground();
        setupReels();
        loadIconBitmaps();

        // offsetY and quarterWidth are computed here, after scale, and before every label and
        // button that is placed relative to the reel area.
        computeScale();
        // setupLabels needs reelOne from setupReels and the offsetY from computeScale.
        setupLabels();
        setupChipButton();
        addSpinButton();
        setupLineButton();
        addBonusButton();

        setupInfoButton();
        setupLevelButton();
        setupSoundButtons();
        // Runs after setupChipButton and setupLineButton because it writes restored values into
        // chipText and lineText, which they look up.
        setupLevelPanel();

        setupAds();

        hideWitch();
        // Starts the delayed StartRunnable once every view has been set up.
        scheduleStart();
    }

    /**
     * schedule the game to start
     */
    private void scheduleStart() {
        // resetForSpin calls onSpinReset through this reference, so it points back at this
        // activity.
        resetListener = this;
        // The Handler is created on the thread running onCreate, so StartRunnable runs on that
        // looper 2000 ms later.
        new Handler().postDelayed(new StartRunnable(this), 2000);
    }

    private void initDefaults() {

    }

    /**
     * compute the height of the visible reel area and a quarter of the screen width
     */
    private void computeScale() {
        // height of the three visible icon rows
        offsetY = (iconHeight * scale) * 3;
        // Example: a 1080 by 1920 screen gives scale 1.6875, offsetY 130 * 1.6875 * 3 = 658.125
        // and quarterWidth 270.
        quarterWidth = screenWidth / 4;
    }

    /**
     * hide the witch animation
     */
    private void hideWitch() {
        WitchAnimationView animation = (WitchAnimationView)findViewById(R.id.witch);
        // The cast truncates the scale, so 1.6875 becomes 1.
        animation.setScale((int) scale);
        animation.setVisibility(View.GONE);
    }

    /**
     * read the screen size from the default display
     */
    private void readScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the default display; both sizes are pixel values used for all later
        // layout math.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    /**
     * compute the display scale from the screen size and position the background image
     */
    private void setupBackground() {
        ImageView background = (ImageView) findViewById(R.id.playfieldBg);
        Drawable drawableBg = getResources().getDrawable(R.drawable.playingfield);
        Bitmap bitmap = ((BitmapDrawable) drawableBg).getBitmap();

        float bgWidth = bitmap.getWidth();
        float bgHeight = bitmap.getHeight();

        float scaleX = screenWidth / 640f;
        float scaleY = screenHeight / 960f;
        // Taking the smaller ratio keeps the 640 by 960 reference layout inside both dimensions;
        // for 1080 by 1920, 1.6875 against 2.0 gives 1.6875.
        scale = scaleX <= scaleY ? scaleX : scaleY;

        Log.w(logTag, "width:" + screenWidth + ":height:" + screenHeight + ":scale:" + scale + ":density:" + getResources().getDisplayMetrics().density);

        Bitmap newImage = Bitmap.createScaledBitmap(bitmap, scaleX(bgWidth), scaleY(bgHeight), true);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) background.getLayoutParams();
        // TOP with FILL_HORIZONTAL pins the background to the top of the playfield and stretches
        // it across the width.
        layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        background.setLayoutParams(layoutParams);
    }

    /**
     * set up bitmap cache
     */
    private void setupCache() {
        // maxMemory is in bytes, so dividing by 1024 gives KiB, and the cache gets an eighth of
        // it; a 256 MiB heap gives 262144 KiB and a cache size of 32768.
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = memClass / 8;

        imageCache = new BitmapCache(this, cacheSize);
    }

    /**
     * set up the reels
     */
    private void setupReels() {
        LinearLayout linearWheelOne = (LinearLayout) findViewById(R.id.wrapperOne);
        LinearLayout linearWheelTwo = (LinearLayout) findViewById(R.id.wrapperTwo);
        LinearLayout linearWheelThree = (LinearLayout) findViewById(R.id.wrapperThree);

        // Top edge of the reel area: half the screen height less 390 scaled units; for 1080 by
        // 1920 at scale 1.6875 this is 960 - 658.125, truncated to 301.
        int marginTop = (int) ((screenHeight / 2) - (390.0f * scale));
        // Left edge of reel one, 540 - 506.25 truncated to 33 in the same example; reels two and
        // three sit 200 and 400 scaled units further right, at 370 and 708.
        int marginLeft = (int) ((screenWidth / 2) - (300.0f * scale));

        linearWheelOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.singular_reel_running));
        linearWheelTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.singular_reel_running));
        linearWheelThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.singular_reel_running));

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearWheelOne.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        linearWheelOne.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) linearWheelTwo.getLayoutParams();
        layoutParams.leftMargin = (int) (marginLeft + (200.0f * scale));
        layoutParams.topMargin = marginTop;
        linearWheelTwo.setLayoutParams(layoutParams);

        layoutParams = (FrameLayout.LayoutParams) linearWheelThree.getLayoutParams();
        layoutParams.leftMargin = (int) (marginLeft + (400.0f * scale));
        layoutParams.topMargin = marginTop;
        linearWheelThree.setLayoutParams(layoutParams);

        // reelZero gets the same adapter and listeners as the others but is hidden.
        WheelView reel = setupReel(R.id.reelZero);
        // Three visible rows per reel match the 3x3 grid that computeWins reads.
        reel.setVisibleItems(3);
        reel.setVisibility(View.GONE);

        reelOne = setupReel(R.id.reelOne);
        reelOne.setVisibleItems(3);

        reelTwo = setupReel(R.id.reelTwo);
        reelTwo.setVisibleItems(3);

        reelThree = setupReel(R.id.reelThree);
        reelThree.setVisibleItems(3);
    }

    /**
     * set up ads
     */
    private void setupAds() {
        adView = (AdView)this.findViewById(R.id.adView);
        // The emulator and the listed test device receive test ads for this request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("3162E25057D7A15F9765E5986236470F")
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * set up the info button for players to see info
     */
    private void setupInfoButton() {
        ImageView infoButton = (ImageView) findViewById(R.id.infoIcon);
        FrameLayout.LayoutParams layoutInfoButton = (FrameLayout.LayoutParams) infoButton.getLayoutParams();
        // Row below the reels: reel top plus the three-row height plus 20 scaled units, 301.875 +
        // 658.125 + 33.75 = 993 in the example.
        layoutInfoButton.topMargin = (int) ((screenHeight / 2) - (390.0f * scale) + offsetY + (20 * scale));
        // Integer math: 540 - (540 - 60) / 2 + 479 = 779 for a 1080-pixel width at scale 1.6875;
        // the 60 here is in pixels while the width is scaled.
        layoutInfoButton.leftMargin = (screenWidth / 2) - ((screenWidth / 2) - 60) / 2 + ((int) (284 * scale));
        layoutInfoButton.width = (int) (60 * scale);
        layoutInfoButton.height = (int) (60 * scale);
        infoButton.setLayoutParams(layoutInfoButton);
        infoButton.setOnClickListener(this);
    }

    /**
     * set up the leaderboard button
     */
    private void setupLevelButton() {
        ImageView levelButton = (ImageView) findViewById(R.id.levelBtn);
        FrameLayout.LayoutParams layoutLevelButton = (FrameLayout.LayoutParams) levelButton.getLayoutParams();
        layoutLevelButton.topMargin = (int) ((screenHeight / 2) - (390.0f * scale) + offsetY + (20 * scale));
        // Same formula as the info button with 350 units, 540 - 240 + 590 = 890 in the example,
        // placing the leaderboard button to its right.
        layoutLevelButton.leftMargin = (screenWidth / 2) - ((screenWidth / 2) - 60) / 2 + ((int) (350 * scale));
        layoutLevelButton.width = (int) (60 * scale);
        layoutLevelButton.height = (int) (60 * scale);
        levelButton.setLayoutParams(layoutLevelButton);
        levelButton.setOnClickListener(this);
    }

    /**
     * set up the sound toggle buttons and hide the one not matching the stored sound state
     */
    private void setupSoundButtons() {
        ImageView soundButton = (ImageView) findViewById(R.id.sound0);
        FrameLayout.LayoutParams layoutButton = (FrameLayout.LayoutParams) soundButton.getLayoutParams();
        layoutButton.topMargin = (int) ((screenHeight / 2) - (scale * 390.0f) + offsetY + (scale * 20));
        // Both sound buttons share one spot, 540 - 354.375 truncated to 185 in the example, and
        // only one of them is left visible.
        layoutButton.leftMargin = (int) ((screenWidth / 2) - (scale * 210.0f));
        layoutButton.width = (int) (60 * scale);
        layoutButton.height = (int) (60 * scale);
        soundButton.setLayoutParams(layoutButton);
        soundButton.setOnClickListener(this);

        soundButton = (ImageView) findViewById(R.id.sound1);
        layoutButton = (FrameLayout.LayoutParams) soundButton.getLayoutParams();
        layoutButton.topMargin = (int) ((screenHeight / 2) - (scale * 390.0f) + offsetY + (scale * 20));
        layoutButton.leftMargin = (int) ((screenWidth / 2) - (scale * 210.0f));
        layoutButton.width = (int) (60 * scale);
        layoutButton.height = (int) (60 * scale);
        soundButton.setLayoutParams(layoutButton);
        soundButton.setOnClickListener(this);

        // A stored 1 or a missing value means sound is on.
        int soundOnValue = Prefs.getInt(getString(R.string.soundOn), 1);
        soundOn = soundOnValue == 1;
        // soundButton now refers to sound1, which turns sound back on, so with sound on it is
        // hidden and sound0, which turns it off, stays visible.
        if (soundOn) {
            soundButton.setVisibility(View.GONE);
        } else {
            findViewById(R.id.sound0).setVisibility(View.GONE);
        }
        // pass the current sound state to the sound utilities
        UiUtils.setSoundOn(soundOn);
    }

    /**
     * set up the win, credit, bet and pay line labels and the hourly bonus icon
     */
    private void setupLabels() {
        winText = (StyledTextView) findViewById(2131624125);
        creditsText = (StyledTextView) findViewById(2131624133);
        betText = (StyledTextView) findViewById(2131624131);
        lineCountText = (StyledTextView) findViewById(2131624132);
        bonusIcon = (ImageView) findViewById(R.id.bonusIcon);
        winText.setText("0");
        reelOne.getLocationOnScreen(new int[] {1, 2});

        // Used both as the label height and as a width adjustment: 50 units is 84 pixels at scale
        // 1.6875.
        int labelHeight = (int) (50.0f * scale);
        int winWidth = (screenWidth / 2) - labelHeight;
        int reelTop = (int) (390.0f * scale);

        FrameLayout.LayoutParams layoutWin = (FrameLayout.LayoutParams) winText.getLayoutParams();
        layoutWin.topMargin = (int) ((screenHeight / 2) - reelTop + offsetY + (20.0f * scale));
        // Centres the win label: 540 - (540 - 84) / 2 = 312 with a width of 456 in the example.
        layoutWin.leftMargin = (screenWidth / 2) - ((screenWidth / 2) - labelHeight) / 2;
        layoutWin.width = winWidth;
        layoutWin.height = labelHeight;
        winText.setLayoutParams(layoutWin);

        FrameLayout.LayoutParams layoutCredits = (FrameLayout.LayoutParams) creditsText.getLayoutParams();
        // Credits, bet and line count share a row 90 units below the reel area, 70 units under the
        // win label.
        layoutCredits.topMargin = (int) ((screenHeight / 2) - reelTop + offsetY + (scale * 90.0f));
        layoutCredits.leftMargin = (int) (15.0f * scale);
        layoutCredits.width = (screenWidth / 2) - labelHeight;
        creditsText.setLayoutParams(layoutCredits);

        FrameLayout.LayoutParams layoutBet = (FrameLayout.LayoutParams) betText.getLayoutParams();
        layoutBet.topMargin = (int) ((screenHeight / 2) - reelTop + offsetY + (scale * 90.0f));
        layoutBet.leftMargin = (int) ((screenWidth / 2) + (10.0f * scale));
        // A quarter width less half the label height, 270 - 42 = 228 pixels in the example.
        layoutBet.width = (screenWidth / 4) - labelHeight / 2;
        betText.setLayoutParams(layoutBet);
        betText.setText("" + bet);

        FrameLayout.LayoutParams layoutLines = (FrameLayout.LayoutParams) lineCountText.getLayoutParams();
        layoutLines.topMargin = (int) ((screenHeight / 2) - reelTop + offsetY + (scale * 90.0f));
        // screenWidth * 3 / 4 is integer math, 810, plus 5 scaled units, giving 818 in the
        // example.
        layoutLines.leftMargin = (int) (screenWidth * 3 / 4 + (5.0f * scale));
        layoutLines.width = (screenWidth / 4) - labelHeight / 2;
        lineCountText.setLayoutParams(layoutLines);
        lineCountText.setText("" + payLines);

        FrameLayout.LayoutParams layoutBonus = (FrameLayout.LayoutParams) bonusIcon.getLayoutParams();
        layoutBonus.topMargin = (int) ((screenHeight / 2) - reelTop + offsetY + (30.0f * scale));
        layoutBonus.leftMargin = (int) ((screenWidth / 2) - (280.0f * scale));
        layoutBonus.width = labelHeight;
        layoutBonus.height = labelHeight;
        bonusIcon.setLayoutParams(layoutBonus);
        bonusIcon.setOnClickListener(this);

        // show the hourly bonus icon when the stored bonus time is older than the interval
        long lastBonusTime = Prefs.getLong(getString(R.string.scheduled_bonus_key), 0L);
        if (System.currentTimeMillis() - lastBonusTime > bonusInterval) {
            bonusIcon.setVisibility(View.VISIBLE);
            startBonusAnimation();
        } else {
            bonusIcon.setVisibility(View.GONE);
        }
        // Starts the recurring one-minute check whatever the icon state is.
        scheduleBonusCheck();
    }

    /**
     * check for the hourly bonus again in a minute
     */
    private void scheduleBonusCheck() {
        // The bonus is checked again every 60 s through BonusCheckTask, which calls back through
        // scheduleBonusCheck until onDestroy removes the pending check.
        bonusCheckHandler.postDelayed(new BonusCheckTask(this), 60000);
    }

    /**
     * animate the hourly bonus icon
     */
    private void startBonusAnimation() {
        // Loaded once from the numeric animation id and kept for later calls.
        if (bonusAnimation == null) {
            bonusAnimation = AnimationUtils.loadAnimation(this, 2130968588);
        }
        // Guards against a failed load so a null animation is never started.
        if (bonusAnimation != null) {
            bonusIcon.startAnimation(bonusAnimation);
        }
    }

    /**
     * set up level panel
     */
    private void setupLevelPanel() {
        LinearLayout levelPanel = (LinearLayout) findViewById(R.id.levelPanel);
        FrameLayout levelButtonWrapper = (FrameLayout) findViewById(R.id.levelButton);
        ImageView levelButton = (ImageView) findViewById(R.id.levelBtn0);

        levelButtonWrapper.setBackgroundDrawable(getResources().getDrawable(R.drawable.level_button));
        // Tapping the level badge opens the level dialog handled under levelBtn0 in onClick.
        levelButton.setOnClickListener(this);

        // button_title is looked up inside the wrapper, since the chip and line wrappers have
        // children with the same id.
        levelText = (StyledTextView) levelButtonWrapper.findViewById(R.id.button_title);
        levelProgress = (ProgressBar) findViewById(R.id.levelProgress);

        FrameLayout.LayoutParams layoutLevelPanel = (FrameLayout.LayoutParams) levelPanel.getLayoutParams();
        layoutLevelPanel.leftMargin = (int) (5 * scale);
        layoutLevelPanel.topMargin = (int) (20 * scale);
        levelPanel.setLayoutParams(layoutLevelPanel);

        // Level 1 when nothing is stored.
        level = Prefs.getInt(getString(R.string.level_key), 1);
        levelText.setText("" + level);

        // Example: level 3 allows up to 4 chips per line.
        maxBet = level + 1;
        int totalProgress = level + 5;
        // The XP needed for the next level is fibonacci(level + 5): level 1 needs 8 and level 3
        // needs 21.
        int fibonacciResult = fibonacci(totalProgress);
        levelProgress.setMax(fibonacciResult);

        betMultiplier = Prefs.getInt("selectedBetAmount", 1);
        payLines = Prefs.getInt("payLine", 1);
        // Restored choices set the bet, e.g. 3 chips on 2 lines is a bet of 6.
        bet = betMultiplier * payLines;

        betText.setText("" + bet);
        // Singular label only for exactly one chip; the same rule is used for lines below.
        if (betMultiplier == 1) {
            chipText.setText(betMultiplier + " Chip");
        } else {
            chipText.setText(betMultiplier + " Chips");
        }
        if (payLines == 1) {
            lineText.setText(payLines + " Line");
        } else {
            lineText.setText(payLines + " Lines");
        }
        lineCountText.setText("" + payLines);

        // The progress bar is filled from the stored XP, which counts one per spin since the last
        // level-up.
        int currentXp = Prefs.getInt(getString(R.string.xp_key), 1);
        unlockedLevel = Prefs.getInt(getString(R.string.unlocked_level_key), 1);
        levelProgress.setProgress(currentXp);
    }

    /**
     * highlight and animate the winning pay lines
     * @param winningLineType the type of line among all pay lines
     * @param singleLine whether it will be a single line only
     */
    private void highlightWinLines(int winningLineType, int singleLine) {
        WinLineImageView overlayOne = (WinLineImageView) findViewById(R.id.lineOverlayOne);
        WinLineImageView overlayTwo = (WinLineImageView) findViewById(R.id.lineOverlayTwo);
        WinLineImageView overlayThree = (WinLineImageView) findViewById(R.id.lineOverlayThree);

        // With singleLine 1, only reels showing wbonus on the given line get an overlay.
        switch (singleLine) {
            // With singleLine 1 the overlays only mark reels holding wbonus on the line;
            // animateWin passes 0 and reaches the default branch, which shows all three.
            case 1:
                switch (winningLineType) {
                    case 1:
                        if(resultGrid[0][0] == R.drawable.wbonus) {
                            overlayOne.setVisibility(View.VISIBLE);

                        }
                        if(resultGrid[1][0] == R.drawable.wbonus) {
                            overlayTwo.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[2][0] == R.drawable.wbonus) {
                            overlayThree.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if(resultGrid[0][1] == R.drawable.wbonus) {
                            overlayOne.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[1][1] == R.drawable.wbonus) {
                            overlayTwo.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[2][1] == R.drawable.wbonus) {
                            overlayThree.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if(resultGrid[0][2] == R.drawable.wbonus) {
                            overlayOne.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[1][2] == R.drawable.wbonus) {
                            overlayTwo.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[2][2] == R.drawable.wbonus) {
                            overlayThree.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if(resultGrid[0][0] == R.drawable.wbonus) {
                            overlayOne.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[1][1] == R.drawable.wbonus) {
                            overlayTwo.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[2][2] == R.drawable.wbonus) {
                            overlayThree.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if(resultGrid[0][2] == R.drawable.wbonus) {
                            overlayOne.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[1][1] == R.drawable.wbonus) {
                            overlayTwo.setVisibility(View.VISIBLE);
                        }
                        if(resultGrid[2][0] == R.drawable.wbonus) {
                            overlayThree.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                break;
            default:
                overlayOne.setVisibility(View.VISIBLE);
                overlayTwo.setVisibility(View.VISIBLE);
                overlayThree.setVisibility(View.VISIBLE);
        }

        // Same top edge as the reel wrappers in setupReels.
        int offsetTopOverlay = (int) ((screenHeight / 2) - (390.0f * scale));
        int[] viewPos = new int[] {1,2};
        reelOne.getLocationOnScreen(viewPos);

        // first reel overlay
        int topPositionOverlayOne;
        // Row 1 sits a third of (offsetY - 10) below the top edge, row 2 two thirds, and row 0
        // sits 3 pixels above; in the example row 1 is at 301.875 + 216.04, truncated to 517.
        if(winningLineType == 2) {
            topPositionOverlayOne = (int) (offsetTopOverlay + (offsetY - 10.0f) / 3.0f);
        } else if (winningLineType == 3 || winningLineType == 5) {
            topPositionOverlayOne = (int) (offsetTopOverlay + (offsetY - 10.0f) * 2.0f / 3.0f);
        } else {
            topPositionOverlayOne = offsetTopOverlay - 3;
        }
        // Each overlay spans one reel width and a third of its height, which is one visible row.
        overlayOne.showAt(viewPos[0], topPositionOverlayOne, reelOne.getWidth(), reelOne.getHeight() / 3);

        // second reel overlay
        reelTwo.getLocationOnScreen(viewPos);
        int topPositionOverlayTwo;
        if(winningLineType == 2 || winningLineType == 4 || winningLineType == 5) {
            topPositionOverlayTwo = (int) (offsetTopOverlay + (offsetY - 10.0f) / 3.0f);
        } else if (winningLineType == 3) {
            topPositionOverlayTwo = (int) (offsetTopOverlay + (offsetY - 10.0f) * 2.0f / 3.0f);
        } else {
            topPositionOverlayTwo = offsetTopOverlay - 3;
        }
        overlayTwo.showAt(viewPos[0], topPositionOverlayTwo, reelTwo.getWidth(), reelTwo.getHeight() / 3);

        // third reel overlay
        int topPositionOverlayThree;
        if(winningLineType == 2) {
            topPositionOverlayThree = (int) (offsetTopOverlay + (offsetY - 10.0f) / 3.0f);
        } else if(winningLineType == 3 || winningLineType == 4) {
            topPositionOverlayThree = (int) (offsetTopOverlay + (offsetY - 10.0f) * 2.0f / 3.0f);
        } else {
            topPositionOverlayThree = offsetTopOverlay - 3;
        }
        reelThree.getLocationOnScreen(viewPos);
        overlayThree.showAt(viewPos[0], topPositionOverlayThree, reelThree.getWidth(), reelThree.getHeight() / 3);
        Log.w(logTag, viewPos[0] + ":" + topPositionOverlayThree + ":" + viewPos[0] + reelThree.getWidth() + ":" + viewPos[1] + reelThree.getHeight() / 3);
    }

    /**
     * set up the bonus button
     */
    private void addBonusButton() {
        // Built in code rather than in the layout; its id is set after it is added so findViewById
        // in setButtonsEnabled and onClick can reach it.
        ImageView bonusButton = new ImageView(this);
        bonusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bonus_button));

        // The size given here is replaced below by 130 scaled units.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) scale * 110, (int) (110 * scale));
        // Two quarters plus 20 units, 540 + 33.75 truncated to 573 in the example.
        params.leftMargin = (int) (quarterWidth * 2 + (20 * scale));
        params.topMargin = (int) ((screenHeight / 2) - (390.0f * scale) + offsetY + (200 * scale));

        params.width = (int) (130 * scale);
        params.height = (int) (130 * scale);
        bonusButton.setLayoutParams(params);

        gameFrame.addView(bonusButton);
        bonusButton.setId(R.id.bonusBtn);
        bonusButton.setOnClickListener(this);
    }

    /**
     * create and configure the line button
     */
    private void setupLineButton() {
        lineWrap = (FrameLayout) findViewById(R.id.lineButton);
        lineText = (StyledTextView) lineWrap.findViewById(R.id.button_title);
        lineText.setText("1 Line");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) scale * 110, (int) (110 * scale));
        params.leftMargin = (int) (quarterWidth + (20 * scale));
        params.topMargin = (int) ((screenHeight / 2) - (390.0f * scale) + offsetY + (200 * scale));

        params.width = (int) (130 * scale);
        params.height = (int) (130 * scale);
        lineWrap.setLayoutParams(params);

        // Replaces the layout id with R.id.lineBtn, the id onClick tests for.
        lineWrap.setId(R.id.lineBtn);
        lineWrap.setOnClickListener(this);
    }

    /**
     * set up the button that starts a spin
     */
    private void addSpinButton() {
        ImageView spinButton = new ImageView(this);
        spinButton.setBackgroundDrawable( getResources().getDrawable(R.drawable.start_button));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) scale * 110, (int) (110 * scale));
        params.leftMargin = (int) (quarterWidth * 3 + (5 * scale));
        // 190 rather than 200 units, since this button is 150 units square while the others are
        // 130.
        params.topMargin = (int) ((screenHeight / 2) - (390.0f * scale) + offsetY + (190 * scale));

        params.width = (int) (150 * scale);
        params.height = (int) (150 * scale);
        spinButton.setLayoutParams(params);
        gameFrame.addView(spinButton);
        spinButton.setId(R.id.startSpinBtn);
        spinButton.setOnClickListener(this);
    }

    /**
     * configure the chip button
     */
    private void setupChipButton() {
        chipWrap = (FrameLayout) findViewById(R.id.chipButton);
        chipText = (StyledTextView) chipWrap.findViewById(R.id.button_title);
        chipText.setText("1 Chip");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) scale * 110, (int) (scale * 200));
        params.leftMargin = (int)(20 * scale);
        params.topMargin = (int) ((screenHeight / 2) - (390.0f * scale) + offsetY + (scale * 200));
        params.width = (int) (scale * 130);
        params.height = (int) (130 * scale);
        chipWrap.setLayoutParams(params);

        // Replaces the layout id with R.id.chipBtn, the id onClick tests for.
        chipWrap.setId(R.id.chipBtn);
        chipWrap.setOnClickListener(this);
    }

    /**
     * set enabled state of game buttons
     * @param enabled whether to set the button enabled state
     */
    private void setButtonsEnabled(boolean enabled) {
        // The spin click disables these four, and resetForSpin with a non-zero state enables them
        // again; the info, level, sound and bonus icon views are not touched.
        lineWrap.setEnabled(enabled);
        chipWrap.setEnabled(enabled);
        findViewById(R.id.bonusBtn).setEnabled(enabled);
        findViewById(R.id.startSpinBtn).setEnabled(enabled);
    }

    /**
     * set up WheelView adapter
     * @param reelId reel id to find view
     * @return WheelView
     */
    private WheelView setupReel(int reelId) {
        WheelView reel = findWheel(reelId);
        reel.setViewAdapter(new ReelAdapter(this, this));
        // Math.random() * 10 truncates to a start item from 0 to 9.
        reel.setCurrentItem((int) (Math.random() * 10)); // instead of actual value, we use random setting
        // Every reel shares the same stop and scroll listeners.
        reel.addReelListener(reelStopListener);
        reel.addScrollListener(wheelListener);

        // Cyclic reels wrap past the last item, which the large scroll distances in spinTo and
        // stopReelAt depend on.
        reel.setCyclic(true);
        reel.setEnabled(false);
        return reel;
    }

    /**
     * cache bitmaps for use later without re-scaling
     * @param resId resource id for drawable
     * @param bitmap scaled bitmap
     */
    public void cacheBitmap(Integer resId, Bitmap bitmap) {
        // The first bitmap stored for an id is kept and later ones are ignored; an entry evicted
        // by the LruCache can be stored again.
        if (getCachedBitmap(resId) == null)
        {
            imageCache.put(resId, bitmap);
        }
    }

    /**
     * get a cached bitmap from resource id
     * @param resId resource id for drawable
     * @return Bitmap
     */
    public Bitmap getCachedBitmap(Integer resId) {
        // Returns null when the id was never cached or has been evicted.
        return imageCache.get(resId);
    }

    /**
     * load, scale, and cache icon bitmaps
     */
    public void loadIconBitmaps() {
        // Nine rows of two drawables give 18 decoded and scaled bitmaps, plus the blank one below.
        for (int[] set : iconSets) {
            for (int resId : set) {
                final Bitmap bitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(getResources(), resId),
                            scaleX(iconWidth),
                            scaleY(iconHeight), true);

                cacheBitmap(resId, bitmap);
            }
        }
        // The blank bitmap replaces the winning reel icons while their frame animations play in
        // animateWin.
        final Bitmap blankBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.blank), scaleX(iconWidth), scaleY(iconHeight), true);

        cacheBitmap(R.drawable.blank, blankBitmap);
    }

    /**
     * build a frame animation
     * @param frameView reel whose icon is animated
     * @param frameNumber visible row of the icon (0 top, 1 middle, 2 bottom)
     * @return ReelAnimation
     */
    private ReelAnimation buildReelAnimation(WheelView frameView, int frameNumber) {
        int iconIndex;
        ReelAnimation animation = new ReelAnimation();
        // The visible row picks which neighbour to read: row 0 is the previous item, row 2 the
        // next, and anything else the current item.
        if(frameNumber == 0) {
            iconIndex = getPrevIconId(frameView);
        } else if(frameNumber == 2) {
            iconIndex = getNextIconId(frameView);
        } else {
            iconIndex = getCurrentIconId(frameView);
        }

        int actualIndex = iconIndex;
        // Finds the iconSets row whose first entry is this icon.
        for (int idx = 0; idx < iconSets.length; idx++) {
            if(iconIndex == iconSets[idx][0]) {
                actualIndex = idx;
                break;
            }
        }
        int[] iconFrames = iconSets[actualIndex];
        int setIndex = 0;
        // Runs length * 3 times, wrapping setIndex, so a two-frame row gives base, alternate,
        // base, alternate, base, alternate at 300 ms each, 1.8 s in total.
        for (int numberFrames = 0; numberFrames < iconFrames.length * 3; numberFrames++) {
            if (setIndex == iconFrames.length) {
                setIndex = 0;
            }
            final int item = iconSets[actualIndex][setIndex];
            final BitmapDrawable drawable = new BitmapDrawable(getResources(), getCachedBitmap(item));
            animation.addFrame(drawable, 300);
            setIndex++;
        }
        // Adds three more frames for one-frame rows; every row of iconSets has two entries, so
        // this adds nothing with the current table.
        if(iconFrames.length == 1) {
            for (int idx = 0; idx < 3; idx++) {
                final int item = iconSets[actualIndex][0];
                final BitmapDrawable drawable = new BitmapDrawable(getResources(), getCachedBitmap(item));
                animation.addFrame(drawable, 300);
            }
        }
        return animation;
    }

    /**
     * add up any winnings in the array of winnings
     */
    private void awardWins() {
        // Nothing changes when no line paid.
        if(winPayouts.size() > 0) {
            for (int amountWon : winPayouts) {
                // winTotal was reset to 0 in computeWins, so this is the sum for this spin only.
                winTotal += amountWon;
            }
            // The multiplier is the chip count per line, not the full bet: payouts 100 and 8 with
            // 3 chips give 108 * 3 = 324 credits.
            int earnings = winTotal * betMultiplier;
            credits += earnings;
            winText.setText("" + earnings);
            creditsText.setText("" + credits);

            Log.w("hal-slot", "updating total amount won:" + credits);

            // The leaderboard gets the full credit total, not the amount won, and only when signed
            // in.
            if(isSignedIn()) {
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.leader), credits);
            }
        }
    }

    /**
     * reset variables to prepare for next spin
     * @param resetState state
     */
    private void resetForSpin(int resetState) {
        // Two stages: 0 clears only winLines, while any other value also clears the payouts and
        // two-icon lines, re-enables the buttons and runs onSpinReset; both stop the spin sound.
        if (resetState == 0) {
            winLines.clear();
        } else {
            winPayouts.clear();
            winLinesTwoIcons.clear();
            setButtonsEnabled(true);
            resetListener.onSpinReset();
        }
        UiUtils.stopSound(spinStreamId);
    }

    /**
     * perform actions on spintick
     */
    private void onSpinTick() {
        // Example: totalSpins 20 with spinsPerMilestone 10 runs onSpinMilestone, while 21 does
        // not.
        if (totalSpins % spinsPerMilestone == 0) {
            onSpinMilestone();
        }
    }

    /**
     * highlight a win of two bonus icons and continue after a delay
     * @param winningLine winning pay line
     * @param nextStep step the handler shows next, passed on to the delayed task
     */
    private void showTwoIconWin(int winningLine, int nextStep) {
        Log.w(logTag, "won 2 icons:" + winningLine);
        // highlight this win
        highlightWinLines(winningLine, 1);
        // nextStep is handed on to TwoIconWinTask, which runs 500 ms later.
        new Handler().postDelayed(new TwoIconWinTask(this, nextStep), bonusDelay);
    }

    /**
     * animate the winning icons of a pay line
     * @param id id of winning line
     * @param nextStep step the handler shows next, passed on to the animation finish callback
     */
    private void animateWin(int id, int nextStep) {
        // The three IconViews on this line, picked by row in the same way as getReelOneFrame and
        // the other frame helpers.
        IconView one = getReelOneIcon(id);
        IconView two = getReelTwoIcon(id);
        IconView three = getReelThreeIcon(id);
        highlightWinLines(id, 0);
        int[] iconPos = new int[] {1,2};
        reelOne.getLocationOnScreen(iconPos);

        // The casts need each IconView to hold a BitmapDrawable; the originals are kept and handed
        // to WinAnimationCallback below.
        Bitmap winningBitmapOne = ((BitmapDrawable)one.getDrawable()).getBitmap();
        Bitmap winningBitmapTwo = ((BitmapDrawable)two.getDrawable()).getBitmap();
        Bitmap winningBitmapThree = ((BitmapDrawable)three.getDrawable()).getBitmap();
        Bitmap blankBitmap = getCachedBitmap(R.drawable.blank);
        // Blanking the reel icons keeps them from showing under the frame animations placed on
        // top.
        one.setImageBitmap(blankBitmap);
        two.setImageBitmap(blankBitmap);
        three.setImageBitmap(blankBitmap);

        reelOne.postInvalidate();
        reelTwo.postInvalidate();
        reelThree.postInvalidate();

        // mark the winning items on the adapters; the win is shown with frame animations on top of the reels
        reelOne.getViewAdapter().setWinningIndex(getReelOneIndex(id));
        reelTwo.getViewAdapter().setWinningIndex(getReelTwoIndex(id));
        reelThree.getViewAdapter().setWinningIndex(getReelThreeIndex(id));

        // Each win icon is placed at its reel's screen x and at the row chosen for that reel.
        ImageView winIconOne = addWinIcon(iconPos, id, getReelOneFrame(id), reelOne);
        AnimationDrawable animationOne = buildReelAnimation(reelOne, getReelOneFrame(id));
        // One-shot so each animation plays its frames once instead of looping.
        animationOne.setOneShot(true);
        winIconOne.setBackgroundDrawable(animationOne);

        animationOne.start();
        reelTwo.getLocationOnScreen(iconPos);

        ImageView winIconTwo = addWinIcon(iconPos, id, getReelTwoFrame(id), reelTwo);
        AnimationDrawable animationTwo = buildReelAnimation(reelTwo, getReelTwoFrame(id));
        animationTwo.setOneShot(true);
        winIconTwo.setBackgroundDrawable(animationTwo);

        animationTwo.start();
        reelThree.getLocationOnScreen(iconPos);

        ImageView winIconThree = addWinIcon(iconPos, id, getReelThreeFrame(id), reelThree);
        ReelAnimation animationThree = buildReelAnimation(reelThree, getReelThreeFrame(id));
        animationThree.setOneShot(true);
        winIconThree.setBackgroundDrawable(animationThree);

        // Only the third animation has a finish listener; all three are built the same way and
        // started together, so they run for the same time.
        animationThree.setOnFinishListener(new WinAnimationCallback(
                this,
                one,
                winningBitmapOne,
                two,
                winningBitmapTwo,
                three, winningBitmapThree,
                winIconOne,
                winIconTwo,
                winIconThree,
                nextStep
        ));
        animationThree.start();
    }

    /**
     * show the pay line indicator for the given line
     * @param payLine pay line to show
     */
    private void showPayLine(int payLine) {
        int offsetLineLeft = 0;
        int offsetLineRight = 0;
        int[] reelOnePos = new int[] {1,2};
        int[] reelThreePos = new int[] {1,2};
        reelOne.getLocationOnScreen(reelOnePos);
        reelThree.getLocationOnScreen(reelThreePos);

        // This local holds the reel-area top edge and hides the field, which is read here as
        // this.offsetY.
        int offsetY = (int) ((screenHeight / 2) - (390.0f * scale));
        switch (payLine) {
            case 1:
                DrawView line1 = (DrawView) findViewById(R.id.line0);
                line1.setVisibility(View.VISIBLE);
                // Middle of the top row: in the example (301 - 3) + 658.125 / 6 gives 407.
                int yPos1 = (int) ((offsetY - 3) + (this.offsetY / 6));
                int xPosA = reelOnePos[0];
                // The line spans from reel one's left edge to reel three's left edge plus one reel
                // width.
                int xPosB = reelThreePos[0] + reelOne.getWidth();
                line1.drawLine(xPosA, yPos1, xPosB, yPos1, payLine);
                break;
            case 2:
                DrawView line2 = (DrawView) findViewById(R.id.line1);
                line2.setVisibility(View.VISIBLE);
                // Middle of the middle row: 301 + 648.125 / 3 + 109.69, truncated to 626 in the
                // example.
                int yPos2 = (int) (offsetY + (this.offsetY - 10) / 3 + this.offsetY / 6);
                xPosA = reelOnePos[0];
                xPosB = reelThreePos[0] + reelOne.getWidth();
                line2.drawLine(xPosA, yPos2, xPosB, yPos2, payLine);
                break;
            case 3:
                DrawView line3 = (DrawView) findViewById(R.id.line2);
                line3.setVisibility(View.VISIBLE);
                int yPos3 = (int) (offsetY + (this.offsetY - 10) * 2.0f / 3 + this.offsetY / 6);
                xPosA = reelOnePos[0];
                xPosB = reelThreePos[0] + reelOne.getWidth();
                line3.drawLine(xPosA, yPos3, xPosB, yPos3, payLine);
                break;
            case 4:
                DrawView line4 = (DrawView) findViewById(R.id.line3);
                line4.setVisibility(View.VISIBLE);
                offsetLineLeft = (int) (offsetY + (this.offsetY / 6) - (scale * 20.0f));
                offsetLineRight = (int) (offsetY + (this.offsetY * 2.0f / 3) + (this.offsetY / 6) + (scale * 20.0f));
                xPosA = reelOnePos[0];
                xPosB = reelThreePos[0] + reelOne.getWidth();
                line4.drawLine(xPosA, offsetLineLeft, xPosB, offsetLineRight, payLine);
                break;
            case 5:
                DrawView line5 = (DrawView) findViewById(R.id.line4);
                line5.setVisibility(View.VISIBLE);
                offsetLineLeft = (int) (offsetY + (this.offsetY * 2.0f / 3) + (this.offsetY / 6) + (scale * 20.0f));
                offsetLineRight = (int) (offsetY + (this.offsetY / 6) - (scale * 20.0f));
                xPosA = reelOnePos[0];
                xPosB = reelThreePos[0] + reelOne.getWidth();
                line5.drawLine(xPosA, offsetLineLeft, xPosB, offsetLineRight, payLine);
                break;
        }
    }

    /**
     * add a win icon view at the given row of a reel
     * @param iconPos position of icon
     * @param payLine lines to show
     * @param reelFrame current frame
     * @param wheelView WheelView for animation
     * @return ImageView
     */
    private ImageView addWinIcon(int[] iconPos, int payLine, int reelFrame, WheelView wheelView) {
        ImageView winIcon = new ImageView(this);
        int offset = (int) (screenHeight / 2 - (390.0f * scale));
        FrameLayout wrapper = (FrameLayout) findViewById(R.id.playfield);
        FrameLayout.LayoutParams lpWinIcon = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inset 10 pixels from the reel's left edge.
        lpWinIcon.leftMargin = iconPos[0] + 10;
        // Rows match highlightWinLines: row 1 a third of (offsetY - 10) down, row 2 two thirds,
        // row 0 three pixels above the reel top.
        if(reelFrame == 1) {
            lpWinIcon.topMargin = (int) (offset + ((this.offsetY - 10) / 3));
        } else if(reelFrame == 2) {
            lpWinIcon.topMargin = (int) (offset + (this.offsetY - 10) * 2.0f / 3);
        } else {
            lpWinIcon.topMargin = offset - 3;
        }
        winIcon.setLayoutParams(lpWinIcon);
        // Added to the playfield so it draws over the reels; it is returned so animateWin can
        // attach the frame animation and pass the view on.
        wrapper.addView(winIcon);
        return winIcon;
    }

    /**
     * get current icon at specified pay line
     * @param currentLine pay line
     * @return int index of current item
     */
    private int getReelOneIndex(int currentLine) {
        int currentIconIndex;
        switch (currentLine) {
            case 1:
                currentIconIndex = indexOfPrev(reelOne);
                break;
            case 2:
                currentIconIndex = reelOne.getCurrentItem();
                break;
            case 3:
                currentIconIndex = indexOfNext(reelOne);
                break;
            case 4:
                currentIconIndex = indexOfPrev(reelOne);
                break;
            default:
                currentIconIndex = indexOfNext(reelOne);
                break;
        }
        return currentIconIndex;
    }

    /**
     * get index of prev wheel view
     * @param wheelView reel
     * @return index
     */
    private int indexOfPrev(WheelView wheelView) {
        // Returns the first adapter position that holds the previous icon's id, or 0 when no
        // position matches.
        ArrayList<Integer> items = wheelView.getViewAdapter().getItems();
        int previousItemId = getPrevIconId(wheelView);
        for (int i = 0; i < items.size(); i++) {
            if(previousItemId == items.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * get index of next wheel view
     * @param wheelView reel
     * @return index
     */
    private int indexOfNext(WheelView wheelView) {
        // Same search as indexOfPrev, for the item after the current one.
        ArrayList<Integer> items = wheelView.getViewAdapter().getItems();
        int itemId = getNextIconId(wheelView);
        for (int i = 0; i < items.size(); i++) {
            if(itemId == items.get(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * get index of second wheel view
     * @param currentLine pay line
     * @return index
     */
    private int getReelTwoIndex(int currentLine) {
        int currentIconIndex;
        switch (currentLine) {
            case 1:
                currentIconIndex = indexOfPrev(reelTwo);
                break;
            case 2:
                currentIconIndex = reelTwo.getCurrentItem();
                break;
            case 3:
                currentIconIndex = indexOfNext(reelTwo);
                break;
            case 4:
                currentIconIndex = reelTwo.getCurrentItem();
                break;
            default:
                currentIconIndex = reelTwo.getCurrentItem();
                break;
        }
        return currentIconIndex;
    }

    /**
     * get index of third wheel view
     * @param currentLine pay line
     * @return index
     */
    private int getReelThreeIndex(int currentLine) {
        int currentIconIndex;
        switch (currentLine) {
            case 1:
                currentIconIndex = indexOfPrev(reelThree);
                break;
            case 2:
                currentIconIndex = reelThree.getCurrentItem();
                break;
            case 3:
                currentIconIndex = indexOfNext(reelThree);
                break;
            case 4:
                currentIconIndex = indexOfNext(reelThree);
                break;
            case 5:
                currentIconIndex = indexOfPrev(reelThree);
                break;
            default:
                currentIconIndex = indexOfNext(reelThree);
                break;
        }
        return currentIconIndex;
    }

    /**
     * get the winning icon on the first wheel view
     * @param currentLine pay line
     * @return IconView
     */
    private IconView getReelOneIcon(int currentLine) {
        IconView winningView;
        // Visible views 0, 1 and 2 are the top, middle and bottom rows, chosen per line as in
        // getReelOneIndex.
        switch (currentLine) {
            case 1:
                winningView = (IconView) reelOne.getVisibleItemView(0);
                break;
            case 2:
                winningView = (IconView) reelOne.getVisibleItemView(1);
                break;
            case 3:
                winningView = (IconView) reelOne.getVisibleItemView(2);
                break;
            case 4:
                winningView = (IconView) reelOne.getVisibleItemView(0);
                break;
            default:
                winningView = (IconView) reelOne.getVisibleItemView(2);
        }
        return winningView;
    }

    /**
     * get winning icon on second wheel view
     * @param currentLine pay line
     * @return IconView
     */
    private IconView getReelTwoIcon(int currentLine) {
        IconView winningView;
        switch (currentLine) {
            case 1:
                winningView = (IconView) reelTwo.getVisibleItemView(0);
                break;
            case 2:
                winningView = (IconView) reelTwo.getVisibleItemView(1);
                break;
            case 3:
                winningView = (IconView) reelTwo.getVisibleItemView(2);
                break;
            case 4:
                winningView = (IconView) reelTwo.getVisibleItemView(1);
                break;
            default:
                winningView = (IconView) reelTwo.getVisibleItemView(1);
        }
        return winningView;
    }

    /**
     * get winning icon on third wheel view
     * @param currentLine pay line
     * @return IconView
     */
    private IconView getReelThreeIcon(int currentLine) {
        IconView winningView;
        switch (currentLine) {
            case 1:
                winningView = (IconView) reelThree.getVisibleItemView(0);
                break;
            case 2:
                winningView = (IconView) reelThree.getVisibleItemView(1);
                break;
            case 3:
                winningView = (IconView) reelThree.getVisibleItemView(2);
                break;
            case 4:
                winningView = (IconView) reelThree.getVisibleItemView(2);
                break;
            default:
                winningView = (IconView) reelThree.getVisibleItemView(0);
        }
        return winningView;
    }

    /**
     * get animation frame of first wheel view
     * @param currentLine pay line
     * @return frame
     */
    private int getReelOneFrame(int currentLine) {
        int count;
        // Same row per line as getReelOneIcon; buildReelAnimation and addWinIcon use it to pick
        // the neighbour and the vertical position.
        switch (currentLine) {
            case 1:
            case 4:
                count = 0;
                break;
            case 2:
                count = 1;
                break;
            case 3:
                count = 2;
                break;
            default:
                count = 2;
        }
        return count;
    }

    /**
     * get animation frame of second wheel view
     * @param currentLine pay line
     * @return frame
     */
    private int getReelTwoFrame(int currentLine) {
        int count;
        // Reel two uses row 1 for every line except 1 and 3.
        switch (currentLine) {
            case 1:
                count = 0;
                break;
            case 3:
                count = 2;
                break;
            default:
                count = 1;
                break;
        }
        return count;
    }

    /**
     * get animation frame on third wheel view
     * @param currentLine pay line
     * @return frame
     */
    private int getReelThreeFrame(int currentLine) {
        int count;
        switch (currentLine) {
            case 1:
                count = 0;
                break;
            case 2:
                count = 1;
                break;
            case 3:
                count = 2;
                break;
            case 4:
                count = 2;
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * check for win on two bonus icons
     * @param a icon on the first reel
     * @param b icon on the second reel
     * @param c icon on the third reel
     * @return boolean
     */
    private boolean isBonusPair(int a, int b, int c) {
        // Three equal icons are excluded so a full wbonus line pays only its three-icon payout;
        // (wbonus, w3, wbonus) gives true and (wbonus, wbonus, wbonus) gives false.
        boolean win = isEqual(a , b) && isEqual(b, c);
        return !win && (a == R.drawable.wbonus && b == R.drawable.wbonus || (a == R.drawable.wbonus && c == R.drawable.wbonus) || (b == R.drawable.wbonus && c == R.drawable.wbonus));
    }

    /**
     * check if three icons are equal
     * @param a icon on the first reel
     * @param b icon on the second reel
     * @param c icon on the third reel
     * @return boolean
     */
    private boolean isAllEqual(int a, int b, int c) {
        // Both comparisons are against the first icon, so all three must be the same drawable id.
        return isEqual(b, a) && isEqual(c, a);
    }

    /**
     * check if two icons are equal
     * @param a first icon
     * @param b second icon
     * @return boolean
     */
    private boolean isEqual(int a, int b) {
        return a == b;
    }

    private WheelView findWheel(int reelId) {
        return (WheelView) findViewById(reelId);
    }

    /**
     * Casting to int truncates toward zero; both axes use the same scale, so the aspect ratio is
     * kept.
     */
    private int scaleX(float units) {
        return (int)(scale * units);
    }

    private int scaleY(float units) {
        return (int)(scale * units);
    }

    /**
     * handle view clicks
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // Views are told apart by id; the line, chip, bonus and spin buttons got their ids in the
        // setup methods.
        int buttonId = v.getId();
        if(buttonId == R.id.bonusIcon) {
            Dialog dialog;
            dialog = new Dialog(this);
            // The transparent window background lets the dialog layout's own drawable show as its
            // frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_info);

            RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_mesage_view);
            dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tooltip_bg));

            final Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_brass));

            final StyledTextView title = new StyledTextView(this);
            title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_gold), null,null,null);
            title.setCompoundDrawablePadding(5);
            title.setTextSize(20.0f);
            title.setTextColor(getResources().getColor(R.color.brown));
            title.setText("You received : 500 hourly bonus chips. ");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            title.setLayoutParams(params);
            dialogLayout.addView(title);

            dialogButton.setOnClickListener(new HourlyBonusClickListener(this, dialog));
            dialog.show();

            Window window = dialog.getWindow();
            // The window size is fixed in pixels after show, not scaled.
            window.setLayout(480, 480);

            // store the time the bonus was taken
            Prefs.putLong(getString(R.string.scheduled_bonus_key),
                    System.currentTimeMillis());

            // award the user some money
            credits += 500;
            creditsText.setText("" + credits);
            bonusIcon.setVisibility(View.GONE);
        } else if(buttonId == R.id.sound0 || buttonId == R.id.sound1) {
            // sound0 is visible while sound is on, so tapping it turns sound off and shows sound1;
            // sound1 does the reverse.
            if(buttonId == R.id.sound0) {
                v.setVisibility(View.GONE);
                findViewById(R.id.sound1).setVisibility(View.VISIBLE);
                Prefs.putInt(getString(R.string.soundOn), 0);
                soundOn = false;
                UiUtils.setSoundOn(soundOn);
            } else {
                v.setVisibility(View.GONE);
                findViewById(R.id.sound0).setVisibility(View.VISIBLE);
                Prefs.putInt(getString(R.string.soundOn), 1);
                soundOn = true;
                UiUtils.setSoundOn(soundOn);
            }

        } else if(buttonId == R.id.levelBtn) {
            // Opens the leaderboard when signed in and otherwise starts sign-in through the base
            // class.
            if (isSignedIn()) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(getApiClient(), getResources().getString(R.string.leader)),
                        1337);
            } else {
                beginSignIn();
            }
        } else if(buttonId == R.id.infoIcon) {
            Dialog dialog;
            dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_info);
            RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_mesage_view);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_brass));
            ImageView image = (ImageView) dialog.findViewById(R.id.image);
            image.setBackgroundDrawable(getResources().getDrawable(R.drawable.infoicon));
            dialogButton.setOnClickListener(new InfoDialogClickListener(this, dialog));
            dialog.show();
        } else if(buttonId == R.id.lineBtn) {
            // All five drawn pay lines are hidden before the new set is drawn.
            findViewById(R.id.line0).setVisibility(View.GONE);
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
            findViewById(R.id.line4).setVisibility(View.GONE);

            payLines++;
            // Cycles 1 to 5 and back to 1.
            if (payLines > 5) {
                payLines = 1;
            }
            Prefs.putInt("payLine", payLines);

            // Example: 3 lines at 2 chips make a bet of 6.
            bet = (payLines) * betMultiplier;
            betText.setText("" + bet);
            lineCountText.setText("" + payLines);
            if (payLines == 1) {
                lineText.setText(payLines + " Line");
            } else {
                lineText.setText(payLines + " Lines");
            }
            // Line 2 is the middle line, so a single played line shows line 2. With more lines,
            // a played count of N draws lines 1 up to N.
            if (payLines == 1) {
                showPayLine(2);
            } else {
                for (int i = 1; i <= payLines; i++) {
                    showPayLine(i);
                }
            }
        } else if(buttonId == R.id.chipBtn) {
            betMultiplier++;
            hideWinLines();
            // Example with maxBet 4: 4 becomes 5, which is above the limit, so it wraps to 1.
            if (betMultiplier > maxBet) {
                betMultiplier = 1;
            }
            Prefs.putInt("selectedBetAmount", betMultiplier);
            bet = (payLines) * betMultiplier;
            betText.setText("" + bet);

            if (betMultiplier == 1) {
                chipText.setText(betMultiplier + " Chip");
            } else {
                chipText.setText(betMultiplier + " Chips");
            }
        } else if(buttonId == R.id.bonusBtn) {
            // Sets the highest chip count and all five lines and then triggers the spin button, so
            // the bankrupt check and everything else in the spin branch still apply; payLine is
            // written to Prefs here, the chip count is not.
            betMultiplier = maxBet;
            payLines = 5;
            Prefs.putInt("payLine", payLines);
            lineCountText.setText("" + payLines);
            lineText.setText(payLines + " Lines");
            bet = (payLines) * betMultiplier;
            betText.setText("" + bet);
            if (betMultiplier == 1) {
                chipText.setText(betMultiplier + " Chip");
            } else {
                chipText.setText(betMultiplier + " Chips");
            }
            findViewById(R.id.startSpinBtn).performClick();
        } else if(buttonId == R.id.startSpinBtn) {
            // A spin needs at least 1 credit left after the bet: 10 credits with a bet of 10 opens
            // the bankrupt dialog, 11 credits spins and leaves 1.
            if (credits < 1 || credits - bet < 1) {
                showBankruptDialog();
                return;
            }
            // Both counters rise before the reels start; spinReel reads spinsSinceBonus to decide
            // whether to force the result.
            totalSpins++;
            spinsSinceBonus++;

            if(isSignedIn()) {
                // totalSpins starts at 0 for each activity instance and is not loaded from Prefs,
                // so these three increments fire only when this session reaches exactly 20, 50 or
                // 100 spins.
                switch (totalSpins) {
                    case 20:
                        Games.Achievements.increment(getApiClient(), getString(R.string.rookie), 1);
                        break;
                    case 50:
                        Games.Achievements.increment(getApiClient(), getString(R.string.veteran), 1);
                        break;
                    case 100:
                        Games.Achievements.increment(getApiClient(), getString(R.string.master), 1);
                        break;
                }
            }

            // The stream id is kept so resetForSpin can stop this sound.
            spinStreamId = UiUtils.playSound(this, R.raw.spin, -1);

            setButtonsEnabled(false);
            credits -= bet;

            creditsText.setText("" + credits);

            // reelOne must start first: spinReel draws bonusThreshold and the forced icon and line
            // only for reelOne, and the other reels reuse them.
            spinReel(R.id.reelOne, 3000);
            new Handler().postDelayed(new SpinDelayTaskOne(this), 300);
            new Handler().postDelayed(new SpinDelayTaskTwo(this), 600);

            // A running spin count kept in Prefs, separate from totalSpins and from XP.
            int persistedRollCount = Prefs.getInt(getString(R.string.rolls_key), 0);
            persistedRollCount++;
            Prefs.putInt(getString(R.string.rolls_key), persistedRollCount);

            // Each spin adds one XP and may raise the level.
            onLevelProgress();
        } else if(buttonId == R.id.levelBtn0) {
            Dialog dialog;
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.alert_info);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_mesage_view);
            Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
            dialogButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_brass));
            dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.tooltip_bg));

            StyledTextView title = new StyledTextView(this);
            title.setText("Current Level: " + level);
            title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.medal_gold) , null,null,null);
            title.setCompoundDrawablePadding(5);
            title.setTextSize(18.0f);
            title.setTextColor(getResources().getColor(R.color.brown));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 100;
            title.setId(R.id.levelBtn0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            title.setLayoutParams(params);
            dialogLayout.addView(title);

            LinearLayout innerView = new LinearLayout(this);
            RelativeLayout.LayoutParams lpInnerView = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpInnerView.topMargin = 50;
            lpInnerView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            innerView.setLayoutParams(lpInnerView);
            innerView.setOrientation(LinearLayout.VERTICAL);
            dialogLayout.addView(innerView);

            StyledTextView maxBetTitle = new StyledTextView(this);
            maxBetTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_gold) , null,null,null);
            maxBetTitle.setCompoundDrawablePadding(5);
            maxBetTitle.setTextSize(18.0f);
            maxBetTitle.setTextColor(getResources().getColor(R.color.brown));
            maxBetTitle.setText("Maximum Bet: " + maxBet);
            LinearLayout.LayoutParams lpMaxBetTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpMaxBetTitle.topMargin = 50;
            lpMaxBetTitle.gravity = Gravity.CENTER_HORIZONTAL;
            maxBetTitle.setId(R.id.levelBtn1);
            maxBetTitle.setLayoutParams(lpMaxBetTitle);
            innerView.addView(maxBetTitle);

            // The XP shown is fibonacci(level + 6) less the stored XP: level 1 with 5 XP shows 13
            // - 5 = 8.
            int nextFiboLevel = level + 5 + 1;
            int nextLevelXp = fibonacci(nextFiboLevel);
            StyledTextView unlockMaxBetTitle = new StyledTextView(this);
            unlockMaxBetTitle.setTextSize(18.0f);
            unlockMaxBetTitle.setTextColor(getResources().getColor(R.color.brown));
            unlockMaxBetTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_gold) , null,null,null);
            unlockMaxBetTitle.setCompoundDrawablePadding(5);
            unlockMaxBetTitle.setText("Next Level Maximum Bet: " + (maxBet + 1));
            LinearLayout.LayoutParams lpUnlockMaxBetTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpUnlockMaxBetTitle.topMargin = 50;
            lpUnlockMaxBetTitle.gravity = Gravity.CENTER_HORIZONTAL;
            unlockMaxBetTitle.setId(R.id.levelBtn2);
            unlockMaxBetTitle.setLayoutParams(lpUnlockMaxBetTitle);
            innerView.addView(unlockMaxBetTitle);

            StyledTextView xpTitle = new StyledTextView(this);
            xpTitle.setTextSize(18.0f);
            xpTitle.setTextColor(getResources().getColor(R.color.brown));
            xpTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_gold) , null,null,null);
            xpTitle.setCompoundDrawablePadding(5);

            // XP defaults to 0 here, while setupLevelPanel uses 1 as its default.
            int currentXp = Prefs.getInt(getString(R.string.xp_key), 0);
            xpTitle.setText("XP to next Level: " + (nextLevelXp - currentXp));
            LinearLayout.LayoutParams lpXpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpXpTitle.topMargin = 50;
            lpXpTitle.gravity = Gravity.CENTER_HORIZONTAL;
            xpTitle.setId(R.id.levelBtn3);
            xpTitle.setLayoutParams(lpXpTitle);
            innerView.addView(xpTitle);

            dialogButton.setOnClickListener(new LevelDialogClickListener(this, dialog));

            dialog.show();
        }
    }

    /**
     * show dialog when player is bankrupted
     */
    private void showBankruptDialog() {
        Dialog dialog;
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_info);
        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_mesage_view);
        dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.infotooltip));
        final Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_brass));
        // The BankruptDialogClickListener set further down replaces this listener before the
        // dialog is shown.
        dialogButton.setOnClickListener(this);

        final StyledTextView title = new StyledTextView(this);
        title.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.list_gold) , null,null,null);
        title.setCompoundDrawablePadding(5);
        title.setTextSize(20.0f);
        title.setTextColor(getResources().getColor(R.color.brown));
        title.setText("You are bankrupted! You receive 500 chips from the house to play.");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        title.setLayoutParams(params);
        dialogLayout.addView(title);

        // Credits are set to 500, not increased by 500, and reach Prefs at the next onStop.
        credits = 500;
        winText.setText("0");
        creditsText.setText("" + credits);
        dialogButton.setOnClickListener(new BankruptDialogClickListener(this, dialog));

        dialog.show();

        Window window = dialog.getWindow();
        // Fixed 600 by 600 pixel window, applied after show.
        window.setLayout(600, 600);
    }

    /**
     * show level up user notification to player
     */
    public void showLevelUpDialog() {
        Dialog dialog;
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_info);
        RelativeLayout dialogLayout = (RelativeLayout) dialog.findViewById(R.id.dialog_mesage_view);
        dialogLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.infotooltip));
        final Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_brass));
        dialogButton.setOnClickListener(this);
        // This listener replaces the one set on the line above.
        dialogButton.setOnClickListener(new LevelUpDialogClickListener(this, dialog));

        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(480, 480);
    }

    /**
     * Plain recursion with fibonacci(1) = fibonacci(2) = 1, so fibonacci(6) = 8 and fibonacci(7) =
     * 13; n must be at least 1, and callers pass level + 5 or level + 6.
     */
    public static int fibonacci(final int n) {
        return (n == 1 || n == 2) ? 1 : fibonacci(n - 1) + fibonacci(n - 2);
    }

    /**
     * actions when player is gaining experience
     */
    private void onLevelProgress() {
        // Level and the bar maximum are reloaded from Prefs before the XP is counted.
        level = Prefs.getInt(getString(R.string.level_key), 1);
        levelText.setText("" + level);
        int totalProgress = level + 5;
        int fibonacciResult = fibonacci(totalProgress);
        levelProgress.setMax(fibonacciResult);

        // One XP per spin, stored at once so it survives a restart.
        int persistedXpCount = Prefs.getInt(getString(R.string.xp_key), 0);
        persistedXpCount++;

        Prefs.putInt(getString(R.string.xp_key), persistedXpCount);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator animation = ObjectAnimator.ofInt(levelProgress, "progress", persistedXpCount + 1);
            animation.setDuration(1500); // 1.5 seconds
            animation.setInterpolator(new DecelerateInterpolator());
        }

        // The bar shows the new XP before the level-up test below.
        levelProgress.setProgress(persistedXpCount);

        // Level 1 levels up when XP reaches fibonacci(6) = 8; the XP then starts again from 0 and
        // the next target is fibonacci(7) = 13.
        if (persistedXpCount >= fibonacciResult) {
            level++;
            levelText.setText("" + level);
            maxBet = level + 1;
            // XP, unlocked level, max bet and level are written together in one commit.
            SharedPreferences.Editor editor = Prefs.getPreferences().edit();
            editor.putInt(getString(R.string.xp_key), 0);
            editor.putInt(getString(R.string.unlocked_level_key), 1);
            editor.putInt(getString(R.string.max_bet_key), maxBet);
            editor.putInt(getString(R.string.level_key), level).commit();

            int fibonacciResultLevels = level + 5;
            int totalLevels = fibonacci(fibonacciResultLevels);
            levelProgress.setMax(totalLevels);
            levelProgress.setProgress(0);
            showLevelUpDialog();
        }
    }

    /**
     * hide all pay lines
     */
    private void hideWinLines() {
        // Hides the three reel overlays and the five drawn pay lines, used before a new bet is
        // picked.
        WinLineImageView line0 = (WinLineImageView) findViewById(R.id.lineOverlayOne);
        WinLineImageView line1 = (WinLineImageView) findViewById(R.id.lineOverlayTwo);
        WinLineImageView line2 = (WinLineImageView) findViewById(R.id.lineOverlayThree);

        line0.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);

        findViewById(R.id.line0).setVisibility(View.GONE);
        findViewById(R.id.line1).setVisibility(View.GONE);
        findViewById(R.id.line2).setVisibility(View.GONE);
        findViewById(R.id.line3).setVisibility(View.GONE);
        findViewById(R.id.line4).setVisibility(View.GONE);
    }

    /**
     * spin a wheel view
     * @param reelId id of wheel view
     * @param scrollTime scroll time passed to the wheel view
     */
    private void spinReel(int reelId, int scrollTime) {
        WheelView wheelView = findWheel(reelId);
        // Only reelOne draws a new threshold, so the later reels of the same spin compare against
        // the same value.
        if(reelId ==  R.id.reelOne) {
            bonusThreshold = RandomUtils.randomBetween(4, 8);
        }
        // Example: with threshold 6, the spin that raises spinsSinceBonus to 7 is forced on every
        // reel.
        if(spinsSinceBonus > bonusThreshold) {
            if(reelId == R.id.reelOne) {
                // Drawn only when reelOne spins; reelTwo and reelThree reuse the values.
                winRollA = RandomUtils.randomBetween(3, 4);
                forcedWinLine = RandomUtils.randomBetween(1, 5);
            }

            if(reelId == R.id.reelOne) {
                // A draw from 0 to 999 picks the icon by range: 0 to 220 is w3 (221 values), 221
                // to 330 w8, 331 to 440 w2, 441 to 550 w4, 551 to 660 wbonus, 661 to 770 w16, 771
                // to 890 w10, 891 to 959 w6 and 960 to 999 w13.
                winningIconId = (int) ((Math.random() * 1000));
                if(winningIconId <= 100) {
                    winningIconId = R.drawable.w3;
                } else if(winningIconId > 100 && winningIconId <= 220) {
                    winningIconId = R.drawable.w3;
                } else if(winningIconId > 220 && winningIconId <= 330) {
                    winningIconId = R.drawable.w8;
                } else if(winningIconId > 330 && winningIconId <= 440) {
                    winningIconId = R.drawable.w2;
                } else if(winningIconId > 440 && winningIconId <= 550) {
                    winningIconId = R.drawable.w4;
                } else if (winningIconId > 550 && winningIconId <= 660) {
                    winningIconId = R.drawable.wbonus;
                } else if (winningIconId > 660 && winningIconId <= 770) {
                    winningIconId = R.drawable.w16;
                } else if (winningIconId > 770 && winningIconId <= 890) {
                    winningIconId = R.drawable.w10;
                } else if (winningIconId > 890 && winningIconId < 960) {
                    winningIconId = R.drawable.w6;
                } else if (winningIconId >= 960) {
                    winningIconId = R.drawable.w13;
                }
                Log.w("hal-slot", " winning icon: " + winningIconId);
            }
            // Every reel is sent to the same icon and line, so the forced spin lines up three
            // equal icons.
            stopReelAt(reelId, scrollTime, winningIconId, forcedWinLine);

            // The forcing state is cleared when reelThree is the reel being spun, so the next
            // forced spin draws new values.
            if (reelId == R.id.reelThree) {
                spinsSinceBonus = 0;
                winRollA = -1;
                forcedWinLine = -1;
                winningIconId = -1;
                bonusThreshold = -1;
            }
        } else {
            // Without forcing, the reel just scrolls a random distance.
            spinTo(wheelView, scrollTime);
        }
    }

    /**
     * scroll a wheel view by a random number of items
     * @param wheelView reel to scroll
     * @param scrollTime scroll time passed to the wheel view
     */
    private void spinTo(WheelView wheelView, int scrollTime) {
        // A value from -950 to -901, passed to WheelView.scroll together with the duration.
        int rand = (int) (Math.random() * 50) - 950;
        wheelView.scroll(rand, scrollTime);
    }

    /**
     * scroll a wheel view so that the given icon stops on the given pay line
     * @param reelId id of wheel view
     * @param scrollTime scroll time passed to the wheel view
     * @param iconId drawable id of the icon to stop at
     * @param winLine pay line to stop the icon on
     */
    private void stopReelAt(int reelId, int scrollTime, int iconId, int winLine) {
        WheelView wheelView = findWheel(reelId);
        int currentItemId = wheelView.getCurrentItem();
        ReelAdapter adapter = wheelView.getViewAdapter();
        int offset = 0;
        // scroll is called once for every adapter position that holds iconId.
        for (int itemId = 0; itemId < adapter.getItemsCount(); itemId++) {
            if (iconId == adapter.getItems().get(itemId)) {
                int distance = (int) (Math.random() * 50) - 950;
                // Integer division rounds toward zero, so the random part becomes a multiple of 9:
                // -937 gives -104 * 9 = -936.
                distance = (distance / 9) * 9;
                switch (winLine) {
                    case 1:
                        offset = 10 - currentItemId + itemId;
                        break;
                    case 2:
                        offset = 9 - currentItemId + itemId;
                        break;
                    case 3:
                        offset = 8 - currentItemId + itemId;
                        break;
                    case 4:
                        if(reelId == R.id.reelOne) {
                            offset = 10 - currentItemId + itemId;
                        } else if(reelId == R.id.reelTwo) {
                            offset = 9 - currentItemId + itemId;
                        } else if(reelId == R.id.reelThree) {
                            offset = 8 - currentItemId + itemId;
                        }
                        break;
                    case 5:
                        if(reelId == R.id.reelOne) {
                            offset = 8 - currentItemId + itemId;
                        } else if(reelId == R.id.reelTwo) {
                            offset = 9 - currentItemId + itemId;
                        } else if(reelId == R.id.reelThree) {
                            offset = 10 - currentItemId + itemId;
                        }
                        break;
                }

                wheelView.scroll(distance + offset, scrollTime);
            }
        }
    }

    /**
     * compute the winnings based on the line result
     */
    private void computeWins() {
        // Results of the previous spin are dropped so only this spin's lines and payouts remain.
        winLines.clear();
        winLinesTwoIcons.clear();
        winPayouts.clear();
        winTotal = 0;

        // arrange current icon visible set
        resultGrid[0][0] = getPrevIconId(reelOne);
        resultGrid[0][1] = getCurrentIconId(reelOne);
        resultGrid[0][2] = getNextIconId(reelOne);
        resultGrid[1][0] = getPrevIconId(reelTwo);
        resultGrid[1][1] = getCurrentIconId(reelTwo);
        resultGrid[1][2] = getNextIconId(reelTwo);
        resultGrid[2][0] = getPrevIconId(reelThree);
        resultGrid[2][1] = getCurrentIconId(reelThree);
        resultGrid[2][2] = getNextIconId(reelThree);

        // debug
        Log.w(logTag, Arrays.toString(resultGrid[0]));
        Log.w(logTag, Arrays.toString(resultGrid[1]));
        Log.w(logTag, Arrays.toString(resultGrid[2]));

        // check the middle line, which is always played
        if (isAllEqual(resultGrid[0][1], resultGrid[1][1], resultGrid[2][1])) {
            // The payout uses the icon on reel one, which equals the other two on a full line.
            int payout = getIconPayout(resultGrid[0][1]);
            winPayouts.add(payout);
            winLines.add(2);
        }

        // check the top line
        if (isAllEqual(resultGrid[0][0], resultGrid[1][0], resultGrid[2][0])  && payLines > 1) {
            int payout = getIconPayout(resultGrid[0][0]);
            winPayouts.add(payout);
            winLines.add(1);
        }

        // check the bottom line
        if (isAllEqual(resultGrid[0][2], resultGrid[1][2], resultGrid[2][2]) && payLines > 2) {
            int payout = getIconPayout(resultGrid[0][2]);
            winPayouts.add(payout);
            winLines.add(3);
        }

        // check diagonal from top left to bottom right
        if (isAllEqual(resultGrid[0][0], resultGrid[1][1], resultGrid[2][2]) && payLines > 3) {
            int payout = getIconPayout(resultGrid[0][0]);
            winPayouts.add(payout);
            winLines.add(4);
        }

        // check diagonal from bottom left to top right
        if (isAllEqual(resultGrid[0][2], resultGrid[1][1], resultGrid[2][0]) && payLines > 4) {
            int payout = getIconPayout(resultGrid[0][2]);
            winPayouts.add(payout);
            winLines.add(5);
        }

        // check the middle line for two bonus icons
        if (isBonusPair(resultGrid[0][1], resultGrid[1][1], resultGrid[2][1])) {
            int payout = getScatterWin();
            winPayouts.add(payout);
            winLinesTwoIcons.add(2);
        }

        // check top line
        if (isBonusPair(resultGrid[0][0], resultGrid[1][0], resultGrid[2][0]) && payLines > 1) {
            int payout = getScatterWin();
            winPayouts.add(payout);
            winLinesTwoIcons.add(1);
        }

        // check bottom line
        if (isBonusPair(resultGrid[0][2], resultGrid[1][2], resultGrid[2][2]) && payLines > 2) {
            int payout = getScatterWin();
            winPayouts.add(payout);
            winLinesTwoIcons.add(3);
        }

        // check diagonal from top left to bottom right
        if (isBonusPair(resultGrid[0][0], resultGrid[1][1], resultGrid[2][2]) && payLines > 3) {
            int payout = getScatterWin();
            winPayouts.add(payout);
            winLinesTwoIcons.add(4);
        }

        // check diagonal from bottom left to top right
        if (isBonusPair(resultGrid[0][2], resultGrid[1][1], resultGrid[2][0]) && payLines > 4) {
            int payout = getScatterWin();
            winPayouts.add(payout);
            winLinesTwoIcons.add(5);
        }

        // let the handler process the computed winning lines
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = 0;
        if (winLines.size() > 0) {
            Log.w(logTag, "winning:" + Arrays.asList(winLines));
        }
        Log.w(logTag, "winning 2 icons?:" + Arrays.asList(winLinesTwoIcons));
        Log.w(logTag, "winning 1 icon?:" + Arrays.asList(winPayouts));
        // sendMessage queues the message, so the handler runs after computeWins has returned, with
        // all three lists filled.
        handler.sendMessage(msg);

        Iterator<Integer> payoutsIterator = winPayouts.iterator();
        while(payoutsIterator.hasNext()) {
            int currentWin = payoutsIterator.next();
            if(currentWin > 40) {

            }
        }
    }

    /**
     * get the icon id at the current item of a wheel view
     * @param wheelView reel
     * @return icon id of the current item
     */
    public int getCurrentIconId(WheelView wheelView) {
        int currentItem = wheelView.getCurrentItem();
        // The current item position indexes the adapter list directly and must be within it.
        return wheelView.getViewAdapter().getItems().get(currentItem);
    }

    /**
     * get the icon id before the current item of a wheel view
     * @param wheelView reel
     * @return icon id of the previous item
     */
    public int getPrevIconId(WheelView wheelView) {
        // Stays 0 only if no position matches, which the search below cannot cause because the id
        // comes from the same list.
        int previousIconId = 0;
        int currentItem = wheelView.getCurrentItem();
        ArrayList<Integer> adapterItems = wheelView.getViewAdapter().getItems();
        // The current id is looked up again by value, so if it appears more than once the first
        // position is used.
        int currentItemId = adapterItems.get(currentItem);
        for (int idx = 0; idx < adapterItems.size(); idx++) {
            if(currentItemId == adapterItems.get(idx)) {
                // Example with items [a, b, c] and current item a: position 0 wraps to c.
                if(idx == 0) {
                    // wrap around to the last item
                    previousIconId = adapterItems.get(adapterItems.size() -1);
                    break;
                }
                previousIconId = adapterItems.get(idx - 1);
                break;
            }
        }
        return previousIconId;
    }

    /**
     * get the icon id after the current item of a wheel view
     * @param wheelView reel
     * @return icon id of the next item
     */
    public int getNextIconId(WheelView wheelView) {
        int nextIconId = 0;
        int currentItem = wheelView.getCurrentItem();
        ArrayList<Integer> adapterItems = wheelView.getViewAdapter().getItems();
        int currentItemId = adapterItems.get(currentItem);
        for (int idx = 0; idx < adapterItems.size(); idx++) {
            if(currentItemId == adapterItems.get(idx)) {
                // Example with items [a, b, c] and current item c: the last position wraps to a.
                if(idx == adapterItems.size() - 1) {
                    // wrap around to the first item
                    nextIconId = adapterItems.get(0);
                    break;
                }
                nextIconId = adapterItems.get(idx + 1);
                break;
            }
        }
        return nextIconId;
    }

    /**
     * payout for a line with two bonus icons
     * @return amount to win
     */
    private int getScatterWin() {
        // A fixed 8 per two-bonus line, multiplied later by betMultiplier in awardWins.
        return 8;
    }

    /**
     * get payout value based on the icon drawable ID
     * @param iconId int value of resource drawable
     * @return int of payout for given icon
     */
    private int getIconPayout(int iconId) {
        // Base payout per icon for three equal icons, e.g. three w6 pay 1000, 3000 credits at 3
        // chips; any other id pays 0.
        return iconId == R.drawable.w10  ? 300 :
                iconId == R.drawable.w6 ? 1000 :
                iconId == R.drawable.w13 ? 500 :
                iconId == R.drawable.w16 ? 30 :
                iconId == R.drawable.wbonus ? 15 :
                iconId == R.drawable.w4 ? 20 :
                iconId == R.drawable.w2 ? 50 :
                iconId == R.drawable.w8 ? 200:
                iconId == R.drawable.w3 ? 100:
                0;
    }

    /**
     * callback that marks the game as ready
     */
    @Override
    public void onReady() {
        // Only sets the flag.
        ready = true;
    }

    /**
     * callback after the reels have been reset for the next spin
     */
    @Override
    public void onSpinReset() {
        // resetForSpin reaches this through resetListener, so each completed reset runs the
        // milestone check.
        onSpinTick();
    }
}
