/*
 * Robolectric tests of the game's side features, each run on a freshly launched FlatGameActivity
 * driven through GameDriver helpers. They cover the timing of the hourly bonus, the stored sound
 * setting, the info and level dialogs, the level-up on the eighth spin, and leaderboard sign-in,
 * score and achievement reporting. Scores and achievement steps are read from static maps on
 * Games, which every test empties before launch so that earlier tests leave nothing behind.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.ralnevex.slotmachine2048.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Prefs;

/** Hourly bonus, sound, info, levels and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private ActivityController<FlatGameActivity> controller;
    private FlatGameActivity game;

    @Before
    public void start() throws Exception {
        // These maps are static and outlive a single test, so they must be emptied before each
        // launch.
        Games.Leaderboards.scores.clear();
        Games.Achievements.steps.clear();
        controller = launch();
        game = controller.get();
    }

    /**
     * Asserts that the dialog is open, taps its OK button and asserts that it closed; returns the
     * same dialog so callers can chain more checks.
     */
    private static Dialog closesWithOk(Dialog dialog) {
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void hourlyBonusPaysOnceAnHour() throws Exception {
        // A fresh install has no stored bonus time, so it reads as 0, more than an hour has
        // passed, and the icon shows at launch.
        assertEquals(View.VISIBLE, game.findViewById(R.id.bonusIcon).getVisibility());
        click(game, R.id.bonusIcon);
        // 1500 starting credits plus the bonus give 2000.
        assertEquals(2000, credits(game));
        closesWithOk(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, game.findViewById(R.id.bonusIcon).getVisibility());

        // After a full teardown and relaunch, the bonus that was just taken still counts, so its
        // icon stays hidden.
        controller.pause().stop().destroy();
        FlatGameActivity closed = game;
        game = launch().get();
        assertEquals(View.GONE, game.findViewById(R.id.bonusIcon).getVisibility());
        // 61 s covers at least one minute-long recheck while less than an hour has passed since
        // the bonus, so the icon must stay hidden.
        idle(61000);
        assertEquals(View.GONE, game.findViewById(R.id.bonusIcon).getVisibility());

        String key = game.getString(R.string.scheduled_bonus_key);
        // Moving the stored time back one hour makes the next check, due within 60 s, see more
        // than an hour gone.
        Prefs.putLong(key, Prefs.getLong(key, 0L) - 60 * 60 * 1000); // an hour on
        idle(60000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.bonusIcon).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.bonusIcon).getVisibility()); // its check ended with it
    }

    @Test
    public void soundOffIsStoredAndSilencesTheSpin() {
        click(game, R.id.sound0);
        assertEquals(View.GONE, game.findViewById(R.id.sound0).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.sound1).getVisibility());
        // Sound off is stored as 0 under the soundOn key; the default of 1 given to stored would
        // show through if nothing had been written.
        assertEquals(0, stored(R.string.soundOn, 1));
        spin(game);
        // With sound off, playSound skips the pool and hands back -1 as the spin's stream id.
        assertEquals(-1, FlatGameActivity.getSpinStreamId(game));

        click(game, R.id.sound1);
        assertEquals(View.VISIBLE, game.findViewById(R.id.sound0).getVisibility());
        // The default of 0 here makes sure the 1 was really written when sound was turned back on.
        assertEquals(1, stored(R.string.soundOn, 0));
    }

    @Test
    public void infoDialogShowsTheInfoImage() {
        click(game, R.id.infoIcon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The info dialog must have a background drawable set on its image view.
        assertNotNull(dialog.findViewById(R.id.image).getBackground());
        closesWithOk(dialog);
    }

    @Test
    public void levelDialogShowsLevelAndBets() {
        click(game, R.id.levelBtn0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog reuses the levelBtn ids for its own text views, so these lookups search the
        // dialog and not the activity.
        assertEquals("Current Level: 1", ((TextView) dialog.findViewById(R.id.levelBtn0)).getText().toString());
        assertEquals("Maximum Bet: 2", ((TextView) dialog.findViewById(R.id.levelBtn1)).getText().toString());
        assertEquals("Next Level Maximum Bet: 3", ((TextView) dialog.findViewById(R.id.levelBtn2)).getText().toString());
        assertEquals("XP to next Level: 13", ((TextView) dialog.findViewById(R.id.levelBtn3)).getText().toString());
        closesWithOk(dialog);
    }

    @Test
    public void theEighthSpinRaisesTheLevelAndTheMaximumBet() {
        // Seven spins leave the level at 1; the eighth raises it to 2 and opens a new dialog.
        for (int spins = 1; spins < 8; spins++) {
            spin(game);
        }
        assertEquals("1", text(game, R.id.button_title));
        Dialog before = ShadowDialog.getLatestDialog();
        spin(game);
        assertEquals("2", text(game, R.id.button_title));
        // A reference comparison: a dialog shown by the level-up must differ from whatever was
        // latest before the spin.
        assertTrue(ShadowDialog.getLatestDialog() != before);
        closesWithOk(ShadowDialog.getLatestDialog());
        // Two chip taps from bet 1 reach 3, which the new level-2 maximum allows. At level 1 the
        // second tap wraps back to 1.
        click(game, R.id.chipBtn);
        click(game, R.id.chipBtn);
        assertEquals("3", text(game, R.id.betText));
    }

    @Test
    public void leaderboardSignsInThenOpensAndTakesScores() {
        ShadowActivity activity = shadowOf(game);
        // The first tap only signs in and starts no activity; the second tap opens the leaderboard
        // screen for a result with request code 1337.
        click(game, R.id.levelBtn);
        assertTrue(game.isSignedIn());
        assertNull(activity.getNextStartedActivity());
        click(game, R.id.levelBtn);
        assertEquals(1337, activity.getNextStartedActivityForResult().requestCode);

        String leader = RuntimeEnvironment.getApplication().getString(R.string.leader);
        // Five lines give more chances of a win. Spins stop at the first nonzero win or after 19
        // spins, and the leader score must then equal the current credits.
        GameDriver.playLines(game, 5);
        int spins = 0;
        while (spins < 19 && text(game, R.id.winText).equals("0")) {
            spin(game);
            spins++;
        }
        assertEquals(credits(game), (long) Games.Leaderboards.scores.get(leader));
        String rookie = game.getString(R.string.rookie);
        // Spinning continues to 19 spins in all with no rookie step yet recorded; the twentieth
        // spin records exactly one step.
        for (; spins < 19; spins++) {
            spin(game);
        }
        assertNull(Games.Achievements.steps.get(rookie));
        spin(game);
        assertEquals(1, (int) Games.Achievements.steps.get(rookie));
    }
}
