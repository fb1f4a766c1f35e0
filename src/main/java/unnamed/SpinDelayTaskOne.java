/*
 * A posted task that spins reel two for 3000 ms. Its lag behind reel one comes from when the
 * caller posts it, not from this code.
 */
package unnamed;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Starts reel two, 300 ms after reel one.
 */
public class SpinDelayTaskOne implements Runnable {
    private final FlatGameActivity activity;

    public SpinDelayTaskOne(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FlatGameActivity.spinReelStatic(activity, R.id.reelTwo, 3000);
    }
}
