/*
 * A posted task that builds a fresh sound pool holding only the spin sound. Any earlier pool is
 * released first, and its loaded sounds go with it.
 */
package unnamed;

import com.ralnevex.slotmachine2048.R;
import com.ralnevex.slotmachine2048.game.FlatGameActivity;

/**
 * Prepares the spin sound before the first spin.
 */
public class StartupTask implements Runnable {
    private final FlatGameActivity activity;

    public StartupTask(FlatGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.prepareSound(activity, R.raw.spin);
    }
}
