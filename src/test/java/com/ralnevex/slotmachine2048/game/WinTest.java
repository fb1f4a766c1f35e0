/*
 * Checks payouts and how they are shown, under Robolectric. Each test launches the game at level 2
 * and records the playfield's child count. It then either spins through GameDriver or sets the
 * reels directly with stopReelsAt, and advances the main looper to watch the win animation end.
 * stopReelsAt turns the reels without pressing spin, so those tests take no bet, and credits are
 * the starting 1500 plus the win (1650 - 150, 1508 - 8).
 */
package com.ralnevex.slotmachine2048.game;

import static com.ralnevex.slotmachine2048.game.GameDriver.click;
import static com.ralnevex.slotmachine2048.game.GameDriver.credits;
import static com.ralnevex.slotmachine2048.game.GameDriver.idle;
import static com.ralnevex.slotmachine2048.game.GameDriver.launch;
import static com.ralnevex.slotmachine2048.game.GameDriver.stopReelsAt;
import static com.ralnevex.slotmachine2048.game.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnevex.slotmachine2048.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Payouts and their presentation after the reels stop. */
@RunWith(RobolectricTestRunner.class)
public class WinTest {
    // strip positions of FlatGameActivity's icons
    private static final int W10 = 0;
    private static final int BONUS = 3;
    private static final int W2 = 6;
    private FlatGameActivity game;
    private FrameLayout playfield;
    private int views;

    @Before
    public void start() throws Exception {
        GameDriver.store(R.string.level_key, 2); // a maximum bet of 3 chips
        game = launch().get();
        playfield = FlatGameActivity.getGameFrame(game);
        // Baseline child count: every test expects it back once win animations end, and views + 3
        // while a line is shown.
        views = playfield.getChildCount();
    }

    private Bitmap middleIcon(int reel) {
        ImageView[] icons = {
                (ImageView) FlatGameActivity.getReelOne(game).getVisibleItemView(1),
                (ImageView) FlatGameActivity.getReelTwo(game).getVisibleItemView(1),
                (ImageView) FlatGameActivity.getReelThree(game).getVisibleItemView(1)};
        // Casting to BitmapDrawable lets tests compare bitmaps by identity against
        // getCachedBitmap.
        return ((BitmapDrawable) icons[reel].getDrawable()).getBitmap();
    }

    private int overlayTop() {
        // The overlay's top margin tells which row it currently marks.
        return ((FrameLayout.LayoutParams) game.findViewById(R.id.lineOverlayOne).getLayoutParams()).topMargin;
    }

    @Test
    public void aSpinWithAWinPaysShowsItAndReadiesTheNextSpin() {
        GameDriver.playLines(game, 5);
        int before = credits(game);
        // Spins at most nine times and stops at the first spin whose win is not 0; nine losing
        // spins make the assertion below fail.
        for (int spins = 0; spins < 9 && text(game, R.id.winText).equals("0"); spins++) {
            GameDriver.spin(game);
            // before keeps the credits after the last losing spin, so the check below starts from
            // the balance just before the winning spin's bet.
            before = text(game, R.id.winText).equals("0") ? credits(game) : before;
        }
        // the spin sequence waits for the win to be shown; the winning spin's bet is 5
        assertNotEquals("0", text(game, R.id.winText));
        // For example, before 1500 and a win of 20 give 1500 - 5 + 20 = 1515.
        assertEquals(before - 5 + Integer.parseInt(text(game, R.id.winText)), credits(game));
        assertEquals(views, playfield.getChildCount());
        assertTrue(game.findViewById(R.id.startSpinBtn).isEnabled());
    }

    @Test
    public void aLinePaysItsPayoutTimesTheChipsAndAnimatesItsIcons() {
        click(game, R.id.chipBtn);
        click(game, R.id.chipBtn); // 3 chips, 1 line
        stopReelsAt(game, W2, W2, W2);

        // 150 is 3 chips times a line payout of 50 for three W2.
        assertEquals("150", text(game, R.id.winText));
        assertEquals(1650, credits(game));
        Bitmap blank = game.getCachedBitmap(R.drawable.blank);
        for (int reel = 0; reel < 3; reel++) {
            // During the animation each reel's middle icon is swapped for the cached blank bitmap,
            // while three extra views sit in the playfield.
            assertSame(blank, middleIcon(reel));
        }
        assertEquals(views + 3, playfield.getChildCount());
        assertEquals(View.VISIBLE, game.findViewById(R.id.lineOverlayThree).getVisibility());

        // After 2000 ms the line display is over: the icons are back to w2, and the extra views
        // and the overlay are gone.
        idle(2000);
        for (int reel = 0; reel < 3; reel++) {
            assertSame(game.getCachedBitmap(R.drawable.w2), middleIcon(reel));
        }
        assertEquals(views, playfield.getChildCount());
        assertEquals(View.GONE, game.findViewById(R.id.lineOverlayThree).getVisibility());
    }

    @Test
    public void severalWinningLinesAreShownOneAfterAnother() {
        GameDriver.playLines(game, 5);
        stopReelsAt(game, W2, W2, W2); // top, middle and bottom rows each match

        // Three rows match and each pays its own amount: 20 + 50 + 200 = 270.
        assertEquals("" + (20 + 50 + 200), text(game, R.id.winText));
        List<Integer> shown = new ArrayList<>();
        for (int step = 0; step < 3; step++) {
            assertEquals(views + 3, playfield.getChildCount());
            shown.add(overlayTop());
            // Each line stays shown for 2000 ms before the next one replaces it.
            idle(2000);
        }
        // Three distinct top margins show that the one overlay moved to a different row for each
        // line.
        assertEquals(3, shown.stream().distinct().count());
        assertEquals(views, playfield.getChildCount());
    }

    @Test
    public void twoBonusIconsAreHighlightedAndPaid() {
        stopReelsAt(game, BONUS, BONUS, W10);

        // Reel three shows W10, so only the first two reels carry BONUS, and that pair pays 8.
        assertEquals("8", text(game, R.id.winText));
        assertEquals(1508, credits(game));
        assertEquals(View.VISIBLE, game.findViewById(R.id.lineOverlayOne).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.lineOverlayTwo).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.lineOverlayThree).getVisibility());
        // The bonus highlight ends sooner than a line display: by 600 ms the overlays are hidden
        // and the game is no longer busy.
        idle(600);
        assertEquals(View.GONE, game.findViewById(R.id.lineOverlayOne).getVisibility());
        assertFalse(FlatGameActivity.isBusy(game));
    }
}
