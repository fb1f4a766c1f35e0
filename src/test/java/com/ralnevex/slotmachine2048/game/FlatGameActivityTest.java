/*
 * Robolectric tests of the main game screen, each starting from a fresh FlatGameActivity launched
 * through GameDriver. They check the starting labels, reels and buttons, and that a spin takes its
 * bet, stops the reels 300 ms apart and records the visible rows in resultGrid. They also cover
 * the forced win after the spin threshold, row wraparound on the strip, the cycling of lines and
 * chips, the max-bet button, bankruptcy, and credits kept across a relaunch. Timing depends on
 * idle advancing the main looper's clock so that reel animations and posted tasks run.
 */
package com.ralnevex.slotmachine2048.game;

import static com.ralnevex.slotmachine2048.game.GameDriver.click;
import static com.ralnevex.slotmachine2048.game.GameDriver.credits;
import static com.ralnevex.slotmachine2048.game.GameDriver.idle;
import static com.ralnevex.slotmachine2048.game.GameDriver.launch;
import static com.ralnevex.slotmachine2048.game.GameDriver.spin;
import static com.ralnevex.slotmachine2048.game.GameDriver.stored;
import static com.ralnevex.slotmachine2048.game.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ReelAdapter;

/** Start, spins, lines, chips, max bet, bankruptcy and stored credits. */
@RunWith(RobolectricTestRunner.class)
public class FlatGameActivityTest {
    /**
     * The pay line views in order, so LINES[n] is line n + 1.
     */
    private static final int[] LINES = {R.id.line0, R.id.line1, R.id.line2, R.id.line3, R.id.line4};
    private ActivityController<FlatGameActivity> controller;
    private FlatGameActivity game;

    @Before
    public void start() throws Exception {
        controller = launch();
        game = controller.get();
    }

    /**
     * The three reels in order one to three, read through the activity's static getters.
     */
    private WheelView[] reels() {
        return new WheelView[] {
                FlatGameActivity.getReelOne(game), FlatGameActivity.getReelTwo(game), FlatGameActivity.getReelThree(game)};
    }

    @Test
    public void startsWithLabelsReelsAndButtons() {
        assertEquals("0", text(game, R.id.winText));
        assertEquals("1500", text(game, R.id.creditsText));
        assertEquals("1", text(game, R.id.betText));
        assertEquals("1", text(game, R.id.lineCountText));
        assertNotNull(((ImageView) game.findViewById(R.id.playfieldBg)).getDrawable());
        assertEquals(View.GONE, game.findViewById(R.id.reelZero).getVisibility());
        for (WheelView reel : reels()) {
            assertTrue(reel.isShown());
            // Each reel is three icon heights tall, matching WheelView's measure of one item's
            // height times the visible items.
            assertEquals(3 * FlatGameActivity.scaleHeight(game, FlatGameActivity.getIconHeight(game)), reel.getHeight());
            for (int row = 0; row < 3; row++) {
                // Every visible row must already hold an IconView with a loaded bitmap.
                assertNotNull(((BitmapDrawable) ((ImageView) reel.getVisibleItemView(row)).getDrawable()).getBitmap());
            }
        }
        for (int button : new int[] {R.id.startSpinBtn, R.id.bonusBtn, R.id.chipBtn, R.id.lineBtn}) {
            assertTrue(game.findViewById(button).isEnabled());
        }
    }

    @Test
    public void spinTakesTheBetAndReadsTheStoppedReels() {
        List<Long> stops = new ArrayList<>();
        for (WheelView reel : reels()) {
            // Each stop is timestamped on the looper clock so the stagger between reels can be
            // measured.
            reel.addReelListener(stopped -> stops.add(SystemClock.uptimeMillis()));
        }
        click(game, R.id.startSpinBtn);
        // One line at bet 1 costs one credit: 1500 - 1 = 1499.
        assertEquals(1499, credits(game));
        assertFalse(game.findViewById(R.id.startSpinBtn).isEnabled());
        assertTrue(FlatGameActivity.getSpinStreamId(game) > 0); // the spin sound plays
        // 3700 ms covers reel three's later start plus its 3000 ms scroll, with a margin.
        idle(3700);

        assertEquals(3, stops.size());
        // The 20 ms tolerance allows for animation frame timing around the 300 ms gap.
        assertEquals(300, stops.get(1) - stops.get(0), 20);
        assertEquals(300, stops.get(2) - stops.get(1), 20);
        WheelView[] reels = reels();
        for (int reel = 0; reel < 3; reel++) {
            ArrayList<Integer> items = reels[reel].getViewAdapter().getItems();
            for (int row = 0; row < 3; row++) {
                // Row 0 is the item above the current one. The +9 keeps the index non-negative on
                // the 9-item strip, so current item 0 puts row 0 at item 8.
                int item = (reels[reel].getCurrentItem() - 1 + row + 9) % 9;
                assertEquals((int) items.get(item), game.resultGrid[reel][row]);
            }
        }
        spin(game);
        assertTrue(game.findViewById(R.id.startSpinBtn).isEnabled());
        // Two spins are counted, the clicked one and the one from spin(game), and each adds one
        // roll and one XP.
        assertEquals(2, stored(R.string.rolls_key, 0));
        assertEquals(2, stored(R.string.xp_key, 0));
    }

    @Test
    public void afterTheThresholdTheReelsStopOnAWinningLine() {
        GameDriver.playLines(game, 5);
        // With the counter at 8, this spin passes any threshold, so the stopped grid must hold at
        // least one matching line.
        FlatGameActivity.setSpinsSinceBonus(game, 8); // past any threshold (4 to 8) with this spin
        click(game, R.id.startSpinBtn);
        idle(3700);

        int[][] grid = game.resultGrid;
        // Cells are {reel, row}: the three rows first, then the two diagonals.
        int[][][] lines = {{{0, 0}, {1, 0}, {2, 0}}, {{0, 1}, {1, 1}, {2, 1}}, {{0, 2}, {1, 2}, {2, 2}},
                {{0, 0}, {1, 1}, {2, 2}}, {{0, 2}, {1, 1}, {2, 0}}};
        boolean lined = false;
        for (int[][] line : lines) {
            int icon = grid[line[0][0]][line[0][1]];
            // A line wins when all three of its cells hold the same icon id.
            lined |= icon == grid[line[1][0]][line[1][1]] && icon == grid[line[2][0]][line[2][1]];
        }
        assertTrue(lined);
        assertFalse(text(game, R.id.winText).equals("0"));
    }

    @Test
    public void reelRowsWrapAroundTheStrip() {
        WheelView reel = FlatGameActivity.getReelOne(game);
        ReelAdapter adapter = reel.getViewAdapter();
        reel.setCurrentItem(0);
        // With current item 0, the top row wraps to the last of the 9 items.
        assertSame(adapter.getItem(8), reel.getVisibleItemView(0));
        assertEquals((int) adapter.getItems().get(8), game.getPrevIconId(reel));
        reel.setCurrentItem(8);
        assertSame(adapter.getItem(0), reel.getVisibleItemView(2));
        assertEquals((int) adapter.getItems().get(0), game.getNextIconId(reel));

        // A long backward scroll tests wrap on a large negative: 8 - 931 = -923, and -923 % 9 is
        // -5 in Java, so adding 9 gives 4.
        reel.scroll(-931, 100);
        // 200 ms outlasts the 100 ms scroll, so onAnimationEnd has already committed the new item.
        idle(200);
        assertEquals(((8 - 931) % 9 + 9) % 9, reel.getCurrentItem());
    }

    @Test
    public void linesCycleOneToFiveAndDrawThePlayedLines() {
        for (int lines = 2; lines <= 5; lines++) {
            click(game, R.id.lineBtn);
            // At chip 1 the bet equals the line count, so both labels follow each tap.
            assertEquals("" + lines, text(game, R.id.betText));
            assertEquals("" + lines, text(game, R.id.lineCountText));
            for (int line = 0; line < 5; line++) {
                assertEquals(line < lines ? View.VISIBLE : View.GONE, game.findViewById(LINES[line]).getVisibility());
            }
        }
        // A sixth tap wraps back to one line, and the test expects the second line view, LINES[1],
        // to be the one shown.
        click(game, R.id.lineBtn);
        assertEquals("1", text(game, R.id.lineCountText));
        for (int line = 0; line < 5; line++) {
            assertEquals(line == 1 ? View.VISIBLE : View.GONE, game.findViewById(LINES[line]).getVisibility());
        }
    }

    @Test
    public void chipsCycleUpToTheMaximumBet() {
        // At level 1 the maximum chip is 2, so the second tap wraps back to 1.
        click(game, R.id.chipBtn);
        assertEquals("2", text(game, R.id.betText));
        click(game, R.id.chipBtn);
        assertEquals("1", text(game, R.id.betText));
    }

    @Test
    public void maxBetPlaysTheTopChipsOnFiveLines() {
        // Max bet sets 5 lines at the top chip of 2, a bet of 10 taken from 1500, and starts a
        // spin, which disables the spin button.
        click(game, R.id.bonusBtn);
        assertEquals("5", text(game, R.id.lineCountText));
        assertEquals("10", text(game, R.id.betText));
        assertEquals(1490, credits(game));
        assertFalse(game.findViewById(R.id.startSpinBtn).isEnabled());
    }

    @Test
    public void tooFewCreditsShowBankruptDialogAndGiveFiveHundred() throws Exception {
        controller.pause().stop().destroy();
        // The single credit is stored before the relaunch so that the new activity reads it and
        // cannot cover a bet.
        GameDriver.store(R.string.total_credit_key, 1);
        game = launch().get();
        click(game, R.id.startSpinBtn);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The bankrupt path sets credits to 500 and records no roll for the refused spin.
        assertEquals(500, credits(game));
        assertEquals(0, stored(R.string.rolls_key, 0));
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void creditsAreStoredOnStopAndReadOnStart() throws Exception {
        spin(game);
        int credits = credits(game);
        // Tearing down through pause and stop stores the credits, and a new launch must read back
        // the same count.
        controller.pause().stop().destroy();
        assertEquals(credits, credits(launch().get()));
    }
}
