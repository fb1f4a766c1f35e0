/*
 * A posted task that resets the spin state with argument 1, the same call the message handler
 * makes once a spin's wins are shown.
 */
package unnamed;

import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Readies the game for its first spin.
 */
public class StartRunnable implements Runnable {
    private final FlatGameActivity activity;

    public StartRunnable(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FlatGameActivity.resetSpinState(activity, 1);
    }
}
