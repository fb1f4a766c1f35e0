package com.ralnevex.slotmachine2048.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ralnevex.slotmachine2048.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the game under Robolectric, its host here, the way Android does: through the manifest's
 * launcher intent. It lets the 2 s start run, writes a picture of the window to target/game.png
 * and prints the labels. Not a test: run it with mvn test -Dtest=GameStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Same launch path as GameDriver.launch: the manifest's launcher activity with its intent.
        Activity game = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs the tasks the game schedules within its first 2 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        View window = game.getWindow().getDecorView();
        // Throws if the window has not been laid out, since a zero width or height is rejected.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class uses NATIVE graphics mode.
        window.draw(new Canvas(picture));
        // Relative to the working directory; throws if target/ does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/game.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("win " + label(game, R.id.winText) + ", credits " + label(game, R.id.creditsText)
                + ", bet " + label(game, R.id.betText) + ", lines " + label(game, R.id.lineCountText)
                + "; picture: target/game.png");
    }

    private static CharSequence label(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText();
    }
}
