package com.ralnevex.slotmachine2048.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.wheel.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.Prefs;

/** Drives the game as a player would, from its launcher intent on. */
final class GameDriver {
    private GameDriver() {
    }

    /** launches the game as Android does and lets its 2 s start run */
    static ActivityController<FlatGameActivity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which makes the next line throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Unchecked: if the launcher is not a FlatGameActivity, this fails only where get() is
        // assigned to that type.
        @SuppressWarnings("unchecked")
        ActivityController<FlatGameActivity> game =
                (ActivityController<FlatGameActivity>) Robolectric.buildActivity(type, launch).setup();
        // Advances the main looper's clock so tasks scheduled within the first 2 s run.
        idle(2000);
        return game;
    }

    /** stores a value before the game starts */
    static void store(int key, int value) {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        Prefs.putInt(app.getString(key), value);
    }

    static int stored(int key, int defaultValue) {
        return Prefs.getInt(RuntimeEnvironment.getApplication().getString(key), defaultValue);
    }

    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(Activity game, int id) {
        game.findViewById(id).performClick();
    }

    static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static int credits(Activity game) {
        return Integer.parseInt(text(game, R.id.creditsText));
    }

    /** presses spin once the game is ready for it, and waits until it is ready again */
    static void spin(Activity game) {
        // Waits first so the press does not land while a previous spin or win display is still
        // running.
        awaitReady(game);
        click(game, R.id.startSpinBtn);
        awaitReady(game);
    }

    private static void awaitReady(Activity game) {
        // Polls in 500 ms steps of looper time and gives up after 30 s, returning even if the
        // button is still disabled.
        for (int waited = 0; waited < 30000 && !game.findViewById(R.id.startSpinBtn).isEnabled(); waited += 500) {
            idle(500);
        }
    }

    /** presses Lines until that many lines play */
    static void playLines(Activity game, int lines) {
        // Never returns if the shown count never equals lines.
        while (!text(game, R.id.lineCountText).equals("" + lines)) {
            click(game, R.id.lineBtn);
        }
    }

    /** turns the reels so they stop with these items in the middle row, reel three last */
    static void stopReelsAt(FlatGameActivity game, int one, int two, int three) {
        WheelView[] reels = {
                FlatGameActivity.getReelOne(game), FlatGameActivity.getReelTwo(game), FlatGameActivity.getReelThree(game)};
        int[] items = {one, two, three};
        for (int i = 0; i < 3; i++) {
            // Durations of 100, 200 and 300 ms make reel three stop last; the 400 ms idle outlasts
            // the longest.
            reels[i].scroll(items[i] - reels[i].getCurrentItem() - 9, 100 * (i + 1));
        }
        idle(400);
    }
}
