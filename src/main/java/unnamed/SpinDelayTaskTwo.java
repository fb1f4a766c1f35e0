/*
 * A posted task that spins reel three for 3000 ms. Its lag behind reel one comes from when the
 * caller posts it, not from this code.
 */
package unnamed;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Starts reel three, 600 ms after reel one.
 */
public class SpinDelayTaskTwo implements Runnable {
    private final FlatGameActivity activity;

    public SpinDelayTaskTwo(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FlatGameActivity.spinReelStatic(activity, R.id.reelThree, 3000);
    }
}
